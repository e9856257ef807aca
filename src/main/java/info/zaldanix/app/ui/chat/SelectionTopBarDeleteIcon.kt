/*
 * Draws the delete icon for the selection top bar, with a content description taken from s and a
 * tint that depends on how many items are selected.
 */
package info.zaldanix.app.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import info.zaldanix.app.ui.theme.JarvisError

internal class SelectionTopBarDeleteIcon(
    private val lang: String,
    private val selectedCount: Int
) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Filled.Delete,
            contentDescription = s("Löschen", "Delete", lang),
            tint = if (selectedCount > 0) JarvisError
            else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
        )
    }
}
