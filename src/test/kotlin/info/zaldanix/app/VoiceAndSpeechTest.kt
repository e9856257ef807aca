/*
 * Tests speech input through the shadow SpeechRecognizer and speech output through the shadow
 * TextToSpeech engine and MediaPlayer, including both voice pickers. Before each test, the
 * microphone permission is granted and three device voices are installed.
 */
package info.zaldanix.app

import android.Manifest
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import java.util.Locale

class VoiceAndSpeechTest : AppTestBase() {
    /**
     * Every data source the shadow media player is asked to play, in order.
     */
    private val played = mutableListOf<DataSource>()

    @Before
    fun device() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Two US voices, a very high quality female and a high quality male, plus one very high
        // quality German male.
        ShadowTextToSpeech.addVoice(Voice("en-f", Locale.US, Voice.QUALITY_VERY_HIGH, Voice.LATENCY_NORMAL, false, setOf("female")))
        ShadowTextToSpeech.addVoice(Voice("en-m", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, setOf("male")))
        ShadowTextToSpeech.addVoice(Voice("de-m", Locale.GERMANY, Voice.QUALITY_VERY_HIGH, Voice.LATENCY_NORMAL, false, setOf("male")))
        // A 60 s duration keeps playback running until the test stops it.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    /**
     * Feeds one recognition result to the latest recognizer, as a device would.
     */
    private fun recognized(text: String) = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        .triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) })

    /** The engine reports ready, as a device's does after start. */
    private fun engine() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).also { it.onInitListener.onInit(TextToSpeech.SUCCESS) }

    /**
     * Builds the expected /tts URL with voice and text query-encoded, in the form the player
     * requests it.
     */
    private fun speechUrl(voice: String, text: String) = DataSource.toDataSource(
        "${server.url}/tts".toHttpUrl().newBuilder().addQueryParameter("voice", voice).addQueryParameter("text", text).toString(),
    )

    @Test
    fun micPutsResultIntoTextFieldAndSecondTapStops() {
        rule.onNodeWithContentDescription("Voice input").performClick()
        recognized("turn on the lights")
        // The result lands in the text field and is not sent.
        waitFor("turn on the lights")
        // Tapping the mic again shows Stop listening, and tapping that returns to the idle mic.
        rule.onNodeWithContentDescription("Voice input").performClick()
        rule.onNodeWithContentDescription("Stop listening").performClick()
        rule.onNodeWithContentDescription("Voice input").assertExists()
    }

    @Test
    fun autoSendVoiceSendsResult() {
        // Because auto-send is stored before connecting, the recognized text goes to the server
        // without tapping Send.
        settings { it.copy(autoSendVoice = true) }
        connect()
        rule.onNodeWithContentDescription("Voice input").performClick()
        recognized("what time is it")
        waitFor("You said \"what time is it\" (4 words).")
    }

    @Test
    fun recognizerErrorShowsErrorState() {
        rule.onNodeWithContentDescription("Voice input").performClick()
        // ERROR_NO_MATCH drives the error label.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        waitFor("Voice input failed")
    }

    @Test
    fun replyIsSpokenWithChosenAndroidVoice() {
        settings { it.copy(androidVoice = "en-f") }
        connect()
        // Read aloud starts off and must be switched on before the reply for the Android engine to
        // speak it.
        rule.onNodeWithContentDescription("Read aloud: off").performClick()
        waitFor("Read aloud: on")
        askSummary()
        // Checked after the engine reports ready; the reply must be spoken in the stored en-f
        // voice.
        val tts = engine()
        assertEquals(SUMMARY, tts.lastSpokenText)
        assertEquals("en-f", tts.currentVoice.name)
    }

    @Test
    fun replyIsPlayedWithChosenServerVoiceUntilStopped() {
        // With a server voice set, replies play through the server's /tts rather than the device
        // engine.
        settings { it.copy(ttsEnabled = true, serverVoice = "friday") }
        connect()
        askSummary()
        // Exactly one request is made: the reply text in the friday voice.
        assertEquals(listOf(speechUrl("friday", SUMMARY)), played)
        rule.onNodeWithContentDescription("Stop speaking").performClick()
        rule.onNodeWithContentDescription("Stop speaking").assertDoesNotExist()
        // Stopping also clears the speaking flag.
        assertFalse(chat.ttsManager.isSpeaking.value)
    }

    @Test
    fun androidVoicePickerListsSelectsAndPreviews() {
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Automatic").performScrollTo().performClick()
        rule.onNodeWithText("Automatic (best male voice)").assertExists()
        // Preview 0 belongs to the automatic entry.
        rule.onAllNodesWithContentDescription("Preview")[0].performClick()
        assertEquals("en-m", engine().currentVoice.name) // automatic: the best male voice of the UI language
        rule.onNodeWithText("en-f").performClick()
        // Index 2 is en-f's row, since the automatic entry is index 0.
        rule.onAllNodesWithContentDescription("Preview")[2].performClick()
        assertEquals("en-f", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).currentVoice.name)
        // Selecting a voice stores it at once, with no Save.
        waitUntil { chat.settings.value.androidVoice == "en-f" }
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Automatic (best male voice)").assertDoesNotExist()
        // The voice button now shows the chosen id.
        rule.onNodeWithText("en-f").assertExists()
    }

    @Test
    fun serverVoicePickerListsSelectsAndPreviews() {
        connect()
        rule.onNodeWithContentDescription("Settings").performClick()
        // None is the server voice button's label while no server voice is set, and tapping it
        // loads the list.
        rule.onNodeWithText("None").performScrollTo().performClick()
        waitFor("Friday")
        rule.onNodeWithText("Friday").performClick()
        waitUntil { chat.settings.value.serverVoice == "friday" }
        // Preview 0 is the stub's first voice, jarvis, speaking the English sample text.
        rule.onAllNodesWithContentDescription("Preview")[0].performClick()
        assertEquals(listOf(speechUrl("jarvis", "Hello, I am Jarvis.")), played)
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Jarvis").assertDoesNotExist()
        // No Preview buttons remain once the dialog closes.
        assertTrue(rule.onAllNodesWithContentDescription("Preview").fetchSemanticsNodes().isEmpty())
    }
}
