/*
 * Draws the close icon for the selection top bar, with a content description taken from s using
 * German and English text and lang.
 */
package info.zaldanix.app.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class SelectionTopBarCloseIcon(private val lang: String) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Filled.Close,
            contentDescription = s("Auswahl beenden", "Exit selection", lang)
        )
    }
}
