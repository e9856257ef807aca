/*
 * Draws the 18 dp speaker icon for voice preview buttons. Its content description comes from s,
 * given German and English text plus lang.
 */
package info.zaldanix.app.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import info.zaldanix.app.ui.chat.s

internal class ServerVoicePickerPreviewIcon(
    private val lang: String,
) : @Composable () -> Unit {

    /**
     * Callers invoke it inside IconButton content, so it must run within a composition.
     */
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.VolumeUp,
            contentDescription = s("Vorschau", "Preview", lang),
            modifier = Modifier.size(18.dp),
        )
    }
}
