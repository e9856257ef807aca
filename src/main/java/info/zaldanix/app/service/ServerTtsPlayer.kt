/*
 * Builds the server's speech URL and streams it through one MediaPlayer at a time; starting
 * playback releases the previous player first.
 */
package info.zaldanix.app.service

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import javax.inject.Inject

/** A voice the server speaks with, as GET <server URL>/voices lists it. */
data class TtsVoice(val id: String, val name: String)

/** Plays the server's speech audio, GET <server URL>/tts?voice=..&text=.., through MediaPlayer. */
class ServerTtsPlayer @Inject constructor(@ApplicationContext private val context: Context) {
    private var player: MediaPlayer? = null

    /**
     * Null when serverUrl doesn't parse; OkHttp query-encodes voice and text, e.g. text 'a b'
     * becomes text=a%20b.
     */
    fun speechUrl(serverUrl: String, voice: String, text: String): String? =
        serverUrl.toHttpUrlOrNull()?.newBuilder()?.addPathSegment("tts")
            ?.addQueryParameter("voice", voice)?.addQueryParameter("text", text)?.build()?.toString()

    /** Plays url, stopping what played before; onDone runs when it ends or fails. */
    fun play(url: String, onDone: () -> Unit = {}) {
        stop()
        val p = MediaPlayer()
        player = p
        // The identity check keeps a stale callback from releasing a newer player, while onDone
        // still runs for every player that ends.
        val end = { if (player === p) stop(); onDone() }
        p.setOnPreparedListener { it.start() }
        p.setOnCompletionListener { end() }
        p.setOnErrorListener { _, _, _ -> end(); true }
        p.setDataSource(context, Uri.parse(url))
        p.prepareAsync()
    }

    fun stop() {
        player?.release()
        player = null
    }
}
