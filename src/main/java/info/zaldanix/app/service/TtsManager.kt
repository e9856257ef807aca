/*
 * Speaks text either through the server's voice, when one is chosen and a speech URL can be built,
 * or through the Android TextToSpeech engine, and mirrors in isSpeaking whether speech is under
 * way. The engine is created lazily on first use. Text requested before its init callback arrives
 * waits in pending, where a newer request replaces an older one, and is spoken once the engine
 * reports success.
 */
package info.zaldanix.app.service

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import dagger.hilt.android.qualifiers.ApplicationContext
import info.zaldanix.app.data.prefs.JarvisSettings
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/** Speaks replies with the chosen server voice (ServerTtsPlayer), else the chosen or automatic Android voice. */
@Singleton
class TtsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    val serverTtsPlayer: ServerTtsPlayer,
) {
    val isSpeaking = MutableStateFlow(false)
    private var ready = false
    private var pending: (() -> Unit)? = null

    private val tts: TextToSpeech by lazy {
        TextToSpeech(context) { status ->
            ready = status == TextToSpeech.SUCCESS
            if (ready) pending?.invoke() else isSpeaking.value = false // an engine that fails speaks nothing
            pending = null
        }.apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String) {}
                override fun onDone(utteranceId: String) { this@TtsManager.isSpeaking.value = false }
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String) { this@TtsManager.isSpeaking.value = false }
            })
        }
    }

    private fun Voice.gender() = when {
        // Female is tested first because 'male' is a substring of 'female'; otherwise a feature
        // like 'gender_female' would read as male.
        features.orEmpty().any { it.contains("female", true) } -> "♀"
        features.orEmpty().any { it.contains("male", true) } -> "♂"
        else -> ""
    }

    /** The engine's voices as (id, display) pairs, the display led by ♀ or ♂ where the voice tells its gender. */
    fun voices(): List<Pair<String, String>> = tts.voices.orEmpty().sortedBy { it.name }
        .map { v -> v.name to listOf(v.gender(), v.name).filter { it.isNotEmpty() }.joinToString(" ") }

    // Automatic: the best-quality male voice of the UI language, else the best of that language.
    private fun androidVoice(id: String, lang: String): Voice? {
        val all = tts.voices.orEmpty()
        // An exact name match wins even if its language differs. Otherwise, with lang 'de', the
        // German voices are sorted by descending quality and the first male one is taken, else the
        // first of them.
        all.firstOrNull { it.name == id }?.let { return it }
        val ofLang = all.filter { it.locale.language == lang }.sortedByDescending { it.quality }
        return ofLang.firstOrNull { it.gender() == "♂" } ?: ofLang.firstOrNull()
    }

    fun speak(text: String, settings: JarvisSettings) {
        // An empty serverVoice, or a server URL that doesn't parse, falls back to the Android
        // voice.
        val url = settings.serverVoice.takeIf { it.isNotBlank() }
            ?.let { serverTtsPlayer.speechUrl(settings.serverUrl, it, text) }
        isSpeaking.value = true
        if (url != null) serverTtsPlayer.play(url) { isSpeaking.value = false }
        else speakAndroid(text, settings.androidVoice, settings.uiLang)
    }

    /** What a voice preview says. */
    fun sampleText(lang: String) = if (lang == "de") "Hallo, ich bin Jarvis." else "Hello, I am Jarvis."

    fun preview(voiceId: String, lang: String) = speakAndroid(sampleText(lang), voiceId, lang)

    private fun speakAndroid(text: String, voiceId: String, lang: String) {
        val engine = tts // the first use starts the engine; until it is ready the text waits
        val say = {
            androidVoice(voiceId, lang)?.let { engine.voice = it }
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, text.hashCode().toString())
        }
        if (ready) say() else pending = { say() }
    }

    fun stop() {
        serverTtsPlayer.stop()
        // Skipping the engine while it isn't ready avoids creating it through the lazy property
        // just to stop it.
        if (ready) tts.stop()
        pending = null
        isSpeaking.value = false
    }
}
