package info.zaldanix.app.ui.chat

import info.zaldanix.app.data.model.ChatMessage

/**
 * Passes the rating through unchanged, together with the message captured at construction.
 */
private class SendFeedbackAction(
    private val viewModel: ChatViewModel,
    private val msg: ChatMessage,
) : (String) -> Unit {
    override fun invoke(rating: String) = viewModel.sendFeedback(msg, rating)
}
