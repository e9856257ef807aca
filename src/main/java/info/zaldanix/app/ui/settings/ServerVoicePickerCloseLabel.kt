/*
 * Close-button label for the server voice picker; hands German and English text plus lang to s.
 */
package info.zaldanix.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import info.zaldanix.app.ui.chat.s

/** Beschriftung des Schliessen-Buttons im Server-Voice-Picker */
@Composable
internal fun RowScope.ServerVoicePickerCloseLabel(lang: String) {
    Text(s("Schließen", "Close", lang))
}
