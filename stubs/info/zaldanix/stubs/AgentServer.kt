// Stand-in for the agent server, which can't be had here. It does the server's work on loopback, for the
// tests and the launcher: the chat WebSocket (/ws) answers each message with a reply computed from it, in a
// run that "stop" ends; feedback is kept; /voices lists voices, /tts speaks a text as a generated WAV whose
// length follows the text; /version names the newest version and /app.apk is its package.
// The app reaches it only through its server-URL setting.
package info.zaldanix.stubs

import info.zaldanix.app.BuildConfig
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import java.io.Closeable
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class AgentServer(
    /** How long a run takes before its reply comes. */
    var replyDelayMs: Long = 50,
    var versionCode: Int = BuildConfig.VERSION_CODE + 1,
) : Closeable {
    val messages = CopyOnWriteArrayList<JSONObject>()
    val feedback = CopyOnWriteArrayList<JSONObject>()
    /** The Authorization header of the last chat connection. */
    @Volatile var authorization: String? = null
    val voices = listOf("jarvis" to "Jarvis", "friday" to "Friday")
    private val server = MockWebServer()
    private val runs = Executors.newSingleThreadScheduledExecutor()
    @Volatile private var run: ScheduledFuture<*>? = null
    private var replies = 0

    val url: String get() = server.url("/").toString().trimEnd('/')

    private val chat = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val msg = JSONObject(text)
            when (msg.getString("type")) {
                "message" -> {
                    messages += msg
                    val words = msg.getString("text").trim().split(Regex("\\s+")).size
                    val reply = "You said \"${msg.getString("text")}\" ($words words)."
                    val id = "r${++replies}"
                    run = runs.schedule({
                        webSocket.send(JSONObject().put("type", "reply").put("id", id).put("text", reply).toString())
                        webSocket.send(JSONObject().put("type", "done").toString())
                    }, replyDelayMs, TimeUnit.MILLISECONDS)
                }
                "stop" -> if (run?.cancel(false) == true) webSocket.send(JSONObject().put("type", "done").put("stopped", true).toString())
                "feedback" -> feedback += msg
            }
        }
    }

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return when (url.encodedPath) {
                    "/ws" -> MockResponse().withWebSocketUpgrade(chat).also { authorization = request.getHeader("Authorization") }
                    "/voices" -> MockResponse().setBody(JSONArray(voices.map { JSONObject().put("id", it.first).put("name", it.second) }).toString())
                    "/tts" -> MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav(url.queryParameter("text").orEmpty())))
                    "/version" -> MockResponse().setBody(JSONObject().put("versionCode", versionCode).put("url", "${this@AgentServer.url}/app.apk").toString())
                    "/app.apk" -> MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody("package $versionCode")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
    }

    /** 16-bit mono PCM at 8 kHz: a 440 Hz tone of 60 ms per character. */
    private fun wav(text: String): ByteArray {
        val samples = 480 * text.length
        val b = Buffer().writeUtf8("RIFF").writeIntLe(36 + 2 * samples).writeUtf8("WAVEfmt ")
            .writeIntLe(16).writeShortLe(1).writeShortLe(1).writeIntLe(8000).writeIntLe(16000).writeShortLe(2).writeShortLe(16)
            .writeUtf8("data").writeIntLe(2 * samples)
        repeat(samples) { b.writeShortLe((8000 * Math.sin(2 * Math.PI * 440 * it / 8000)).toInt()) }
        return b.readByteArray()
    }

    override fun close() {
        runs.shutdownNow()
        server.shutdown()
    }
}
