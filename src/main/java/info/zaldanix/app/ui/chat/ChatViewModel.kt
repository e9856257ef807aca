/*
 * Turns the screen's actions into repository, settings and speech calls, and holds the screen's
 * own state: input text, voice state, error, selection and a pending update. At creation it starts
 * two collectors. One reads every new reply aloud while TTS is enabled. The other asks
 * updateChecker for an UpdateInfo each time a different non-blank server URL is set. Voice input
 * uses one SpeechRecognizer, created on first use and destroyed in onCleared.
 */
package info.zaldanix.app.ui.chat

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import info.zaldanix.app.R
import info.zaldanix.app.data.model.ChatMessage
import info.zaldanix.app.data.prefs.JarvisSettings
import info.zaldanix.app.data.prefs.SettingsDataStore
import info.zaldanix.app.data.repository.ChatRepository
import info.zaldanix.app.service.TtsManager
import info.zaldanix.app.update.UpdateChecker
import info.zaldanix.app.update.UpdateInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import javax.inject.Inject

enum class VoiceState { IDLE, LISTENING, ERROR }

@HiltViewModel
class ChatViewModel @Inject constructor(
    application: Application,
    val repo: ChatRepository,
    val settingsDataStore: SettingsDataStore,
    val updateChecker: UpdateChecker,
    val ttsManager: TtsManager,
) : AndroidViewModel(application) {
    /**
     * Started eagerly with defaults, so settings.value is readable at once; until the store's
     * first read, ttsEnabled is false and the URL blank.
     */
    val settings = settingsDataStore.settings.stateIn(viewModelScope, SharingStarted.Eagerly, JarvisSettings())
    val inputText = MutableStateFlow("")
    val voiceState = MutableStateFlow(VoiceState.IDLE)
    /** A string resource shown above the input, or null. */
    val error = MutableStateFlow<Int?>(null)
    val selectionMode = MutableStateFlow(false)
    val selected = MutableStateFlow(emptySet<String>())
    val update = MutableStateFlow<UpdateInfo?>(null)
    private var recognizer: SpeechRecognizer? = null

    init {
        viewModelScope.launch {
            // Settings are read when each reply arrives, so toggling TTS mid-conversation affects
            // the next reply.
            repo.replies.collect { if (settings.value.ttsEnabled) ttsManager.speak(it.text, settings.value) }
        }
        viewModelScope.launch {
            // Because distinctUntilChanged follows the blank filter, switching to a blank URL and
            // back to the same one triggers no new check.
            settings.map { it.serverUrl }.filter { it.isNotBlank() }.distinctUntilChanged()
                .collect { update.value = updateChecker.check(it) }
        }
    }

    fun send(text: String = inputText.value) {
        // Blank input is ignored; otherwise the trimmed text is sent, e.g. '  hi ' goes out as
        // 'hi'. The input clears only once the repository accepts the text, so it survives the
        // missing-URL error.
        if (text.isBlank()) return
        viewModelScope.launch {
            val sent = repo.send(text.trim())
            error.value = if (sent) null else R.string.error_no_config
            if (sent) inputText.value = ""
        }
    }

    fun stopAgent() = repo.stop()

    fun toggleTts() {
        // Turning TTS off also silences speech already under way; turning it on only affects later
        // replies.
        val on = !settings.value.ttsEnabled
        if (!on) ttsManager.stop()
        viewModelScope.launch { settingsDataStore.update { it.copy(ttsEnabled = on) } }
    }

    fun stopSpeaking() = ttsManager.stop()

    /** The recognizer's text goes into the input, or is sent at once with "auto send voice". */
    fun startListening() {
        // The recognizer is reused across calls; setting the listener each time replaces the
        // previous one.
        val r = recognizer ?: SpeechRecognizer.createSpeechRecognizer(getApplication()).also { recognizer = it }
        r.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle) {
                val text = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull().orEmpty()
                voiceState.value = VoiceState.IDLE
                // With auto send the text is sent directly and the input is left as it was; an
                // empty result then sends nothing, since send ignores blank text.
                if (settings.value.autoSendVoice) send(text) else inputText.value = text
            }
            override fun onError(error: Int) { voiceState.value = VoiceState.ERROR }
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        r.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, if (settings.value.uiLang == "de") "de-DE" else "en-US"),
        )
        voiceState.value = VoiceState.LISTENING
    }

    fun stopListening() {
        recognizer?.stopListening()
        voiceState.value = VoiceState.IDLE
    }

    fun enterSelectionMode(id: String) {
        selectionMode.value = true
        selected.value = setOf(id)
    }

    fun toggleSelection(id: String) {
        selected.value = if (id in selected.value) selected.value - id else selected.value + id
    }

    /** None once all are selected, else all. */
    fun selectAllOrNone() {
        val all = repo.messages.value.map { it.id }.toSet()
        // Only sizes are compared, e.g. 5 of 5 selected clears the selection and 3 of 5 selects
        // all five.
        selected.value = if (selected.value.size == all.size) emptySet() else all
    }

    fun exitSelection() {
        selectionMode.value = false
        selected.value = emptySet()
    }

    fun deleteSelected() {
        // Removes the messages from the in-memory list only; nothing is sent to the server.
        repo.delete(selected.value)
        exitSelection()
    }

    fun sendFeedback(msg: ChatMessage, rating: String) = repo.sendFeedback(msg.id, rating)

    fun dismissUpdate() {
        update.value = null
    }

    /** Hands the package's address to the system, which downloads it and offers to install it. */
    fun downloadUpdate() {
        val info = update.value ?: return
        getApplication<Application>().startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(info.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    override fun onCleared() {
        recognizer?.destroy()
    }
}
