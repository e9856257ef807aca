/*
 * Renders the chat screen's bottom input row: a speech toggle, a mic button, optional stop
 * buttons, a multi-line text field and a send button, laid out left to right. It holds no state of
 * its own. The caller owns the text, voice state and flags, and receives every action through the
 * callbacks. The text field takes whatever width is left, so it narrows when the conditional stop
 * buttons appear. The lang value is passed only to the icon and placeholder helpers.
 */
package info.zaldanix.app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import info.zaldanix.app.ui.theme.JarvisError
import info.zaldanix.app.ui.theme.JarvisGreen

@Composable
internal fun ChatInputBarRow(
    onToggleTts: () -> Unit,
    voiceState: VoiceState,
    onMicStop: () -> Unit,
    onMicStart: () -> Unit,
    isAgentRunning: Boolean,
    onStopAgent: () -> Unit,
    isSpeaking: Boolean,
    onTtsStop: () -> Unit,
    text: String,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    isTtsEnabled: Boolean,
    lang: String,
) {
    // navigationBarsPadding keeps the row clear of the system navigation bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        IconButton(onClick = onToggleTts) {
            TtsToggleIcon(isTtsEnabled, lang)
        }

        // Used as an expression, this when must cover every VoiceState case, so a new state needs
        // its own tint here.
        val micTint = when (voiceState) {
            VoiceState.LISTENING -> JarvisGreen
            VoiceState.ERROR -> JarvisError
            VoiceState.IDLE -> MaterialTheme.colorScheme.onSurfaceVariant
        }
        // The mic acts as a toggle: while LISTENING it stops, and from IDLE or ERROR it starts.
        // Keying remember on the state and both callbacks rebuilds the lambda whenever any of them
        // changes, so it never calls a stale callback.
        val onMicClick = remember(voiceState, onMicStop, onMicStart) {
            { if (voiceState == VoiceState.LISTENING) onMicStop() else onMicStart() }
        }
        IconButton(onClick = onMicClick) {
            MicIcon(voiceState, lang, micTint)
        }

        // Shown only while the agent runs, so the row loses this button once the flag clears.
        if (isAgentRunning) {
            IconButton(onClick = onStopAgent) {
                StopAgentIcon(lang)
            }
        }

        if (isSpeaking) {
            IconButton(onClick = onTtsStop) {
                StopSpeakingIcon(lang)
            }
        }

        val colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = MaterialTheme.colorScheme.primary,
            unfocusedBorderColor = MaterialTheme.colorScheme.outline,
        )
        // weight(1f) gives the field the leftover width. maxLines = 4 lets it grow to four lines
        // before it scrolls.
        OutlinedTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier.weight(1f),
            placeholder = {
                MessagePlaceholder(lang)
            },
            singleLine = false,
            maxLines = 4,
            shape = RoundedCornerShape(24.dp),
            colors = colors,
        )

        FilledIconButton(
            onClick = onSend,
            enabled = text.isNotBlank(),
            colors = IconButtonDefaults.filledIconButtonColors(
                containerColor = MaterialTheme.colorScheme.primary,
            ),
        ) {
            SendIcon(lang)
        }
    }
}
