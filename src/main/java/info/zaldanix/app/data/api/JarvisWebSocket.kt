/*
 * Holds at most one OkHttp WebSocket to the server's /ws path. It publishes the connection state
 * as a StateFlow and each text frame, parsed into a JSONObject, on a SharedFlow. connect always
 * closes the previous socket first. Callbacks are compared with the current socket, so late events
 * from a replaced one can neither change the state nor deliver messages.
 */
package info.zaldanix.app.data.api

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import javax.inject.Inject

enum class ConnectionState { CONNECTING, CONNECTED, DISCONNECTED }

/** The chat channel: one JSON object per frame, both ways, at <server URL>/ws. */
class JarvisWebSocket @Inject constructor(val client: OkHttpClient) {
    private val _state = MutableStateFlow(ConnectionState.DISCONNECTED)
    val state = _state.asStateFlow()
    /**
     * With no collector a frame is dropped; with a collector, up to 64 frames can wait before
     * tryEmit fails and further frames are lost.
     */
    private val _incoming = MutableSharedFlow<JSONObject>(extraBufferCapacity = 64)
    val incoming = _incoming.asSharedFlow()
    @Volatile private var socket: WebSocket? = null

    fun connect(serverUrl: String, apiKey: String) {
        close()
        val url = serverUrl.toHttpUrlOrNull()?.newBuilder()?.addPathSegment("ws")?.build() ?: return
        _state.value = ConnectionState.CONNECTING
        val request = Request.Builder().url(url).header("Authorization", "Bearer $apiKey").build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = update(webSocket, ConnectionState.CONNECTED)
            override fun onMessage(webSocket: WebSocket, text: String) {
                if (webSocket === socket) _incoming.tryEmit(JSONObject(text))
            }
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = update(webSocket, ConnectionState.DISCONNECTED)
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = update(webSocket, ConnectionState.DISCONNECTED)
        })
    }

    // A socket that was replaced no longer speaks for the connection.
    private fun update(webSocket: WebSocket, state: ConnectionState) {
        if (webSocket === socket) _state.value = state
    }

    /**
     * False while there is no socket or when OkHttp refuses the frame, for example because the
     * socket is closing.
     */
    fun send(json: JSONObject): Boolean = socket?.send(json.toString()) ?: false

    fun close() {
        socket?.close(1000, null)
        socket = null
        _state.value = ConnectionState.DISCONNECTED
    }
}
