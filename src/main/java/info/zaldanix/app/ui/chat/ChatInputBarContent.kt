/*
 * Small composables for the chat input bar's icons and placeholder. Each picks its German or
 * English content description with s() from the lang code.
 */
package info.zaldanix.app.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.VoiceOverOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The speaker toggle: reading replies aloud on or off. */
@Composable
internal fun TtsToggleIcon(isTtsEnabled: Boolean, lang: String) = Icon(
    if (isTtsEnabled) Icons.AutoMirrored.Filled.VolumeUp else Icons.AutoMirrored.Filled.VolumeOff,
    if (isTtsEnabled) s("Vorlesen: an", "Read aloud: on", lang) else s("Vorlesen: aus", "Read aloud: off", lang),
)

/** The mic in the tint of voiceState; its description tells the state. */
@Composable
internal fun MicIcon(voiceState: VoiceState, lang: String, tint: Color) = Icon(
    Icons.Filled.Mic,
    when (voiceState) {
        // While listening, the description names what a tap does, stopping, rather than the
        // current state.
        VoiceState.LISTENING -> s("Zuhören beenden", "Stop listening", lang)
        VoiceState.ERROR -> s("Spracheingabe fehlgeschlagen", "Voice input failed", lang)
        VoiceState.IDLE -> s("Spracheingabe", "Voice input", lang)
    },
    tint = tint,
)

@Composable
internal fun StopAgentIcon(lang: String) = Icon(Icons.Filled.Stop, s("Agent stoppen", "Stop agent", lang))

@Composable
internal fun StopSpeakingIcon(lang: String) = Icon(Icons.Filled.VoiceOverOff, s("Sprechen stoppen", "Stop speaking", lang))

@Composable
internal fun MessagePlaceholder(lang: String) = Text(s("Nachricht an Jarvis…", "Message to Jarvis…", lang))

/**
 * Every label here falls back to English for any lang other than 'de', e.g. 'fr' gets 'Send'.
 */
@Composable
internal fun SendIcon(lang: String) = Icon(Icons.AutoMirrored.Filled.Send, s("Senden", "Send", lang))
