/*
 * Renders the suggestion chip for the quick action at one index, using its label string both for
 * the click object and for the chip's label content.
 */
package info.zaldanix.app.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class QuickActionRowItemContent(
    private val items: List<String>,
    private val onAction: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside items.
        val label = items[index]
        SuggestionChip(
            onClick = remember(onAction, label) { QuickActionClick(onAction, label) },
            label = QuickActionLabel(label),
            colors = SuggestionChipDefaults.suggestionChipColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        )
    }
}
