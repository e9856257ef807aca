/*
 * Keeps the in-memory conversation and the agent's running flag, driven by the socket. It
 * reconnects whenever the server URL or API key changes, appends each reply frame to messages and
 * re-emits it on replies, and clears the running flag on done. A sent message is appended locally
 * before it goes out. As a singleton it outlives screens, so messages last while the process
 * lives.
 */
package info.zaldanix.app.data.repository

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import dagger.hilt.android.qualifiers.ApplicationContext
import info.zaldanix.app.JarvisApp
import info.zaldanix.app.MainActivity
import info.zaldanix.app.R
import info.zaldanix.app.data.api.JarvisWebSocket
import info.zaldanix.app.data.model.ChatMessage
import info.zaldanix.app.data.prefs.SettingsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The conversation with the agent server. Sends {"type":"message"|"stop"|"feedback"}; the server answers
 * a message with {"type":"reply","id","text"} frames and ends the run with {"type":"done"}.
 */
@Singleton
class ChatRepository @Inject constructor(
    @ApplicationContext val context: Context,
    val ws: JarvisWebSocket,
    val settingsDataStore: SettingsDataStore,
) {
    /**
     * Never cancelled, so it lives as long as the singleton; both collectors in init run on the
     * main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val isAgentRunning = MutableStateFlow(false)
    val connection = ws.state
    val replies = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 16)

    /** Set by MainActivity while it is started; a run that ends without it posts a notice. */
    @Volatile var inForeground = false

    init {
        scope.launch {
            // The first settings value connects at once; later values reconnect only when the URL
            // and key pair differs, so toggling e.g. TTS leaves the socket alone. A blank URL ends
            // up closed, because connect closes first and then finds no parsable URL.
            settingsDataStore.settings.distinctUntilChangedBy { it.serverUrl to it.apiKey }
                .collect { ws.connect(it.serverUrl, it.apiKey) }
        }
        scope.launch { ws.incoming.collect(::onEvent) }
    }

    private fun onEvent(event: JSONObject) {
        when (event.optString("type")) {
            "reply" -> {
                val msg = ChatMessage(event.getString("id"), "assistant", event.getString("text"))
                messages.update { it + msg }
                replies.tryEmit(msg)
            }
            "done" -> {
                isAgentRunning.value = false
                // Only the last message is checked: if the reply was deleted or the run produced
                // none, the last message is the user's and no notice is posted.
                val last = messages.value.lastOrNull()
                if (!inForeground && last?.role == "assistant") notifyFinished(last.text)
            }
        }
    }

    private fun notifyFinished(reply: String) {
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
        )
        val notice = Notification.Builder(context, JarvisApp.CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.notif_finished_title))
            .setContentText(reply.take(100))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Reusing id 1 makes each new notice replace the previous one instead of stacking.
        context.getSystemService(NotificationManager::class.java)!!.notify(1, notice)
    }

    /** False, and nothing sent, while no server URL is set. */
    suspend fun send(text: String): Boolean {
        if (settingsDataStore.settings.first().serverUrl.isBlank()) return false
        val msg = ChatMessage(UUID.randomUUID().toString(), "user", text)
        messages.update { it + msg }
        // The flag follows whether the frame was accepted, so a send while disconnected still
        // records the message but leaves the flag false.
        isAgentRunning.value = ws.send(JSONObject().put("type", "message").put("id", msg.id).put("text", text))
        return true
    }

    fun stop() {
        ws.send(JSONObject().put("type", "stop"))
    }

    fun sendFeedback(id: String, rating: String) {
        ws.send(JSONObject().put("type", "feedback").put("id", id).put("rating", rating))
    }

    fun delete(ids: Set<String>) = messages.update { list -> list.filterNot { it.id in ids } }
}
