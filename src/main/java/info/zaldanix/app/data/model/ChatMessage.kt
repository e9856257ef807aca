package info.zaldanix.app.data.model

/** role is "user" or "assistant"; an assistant message keeps the id the server gave its reply. */
data class ChatMessage(val id: String, val role: String, val text: String)
