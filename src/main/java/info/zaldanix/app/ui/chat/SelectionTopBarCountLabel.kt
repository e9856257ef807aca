/*
 * Shows the bar's bold purple text label, chosen by comparing the selected count with the total.
 */
package info.zaldanix.app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import info.zaldanix.app.ui.theme.JarvisPurple

internal class SelectionTopBarCountLabel(
    private val selectedCount: Int,
    private val totalCount: Int,
    private val lang: String
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = if (selectedCount == totalCount) s("Keine", "None", lang)
            else s("Alle", "All", lang),
            color = JarvisPurple,
            fontWeight = FontWeight.SemiBold
        )
    }
}
