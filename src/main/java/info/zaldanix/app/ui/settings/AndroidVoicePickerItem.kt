/*
 * Draws one row of the Android TTS voice list for a lazy list. It takes the (voice id, display
 * text) pair at the index, splits a leading gender glyph off the display text, and lays out glyph,
 * name and a preview button, followed by a divider. Tapping the row gives the voice id to
 * onSelect, and tapping the button gives it to onPreview.
 */
package info.zaldanix.app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import info.zaldanix.app.ui.theme.JarvisPurple

/**
 * Eine Zeile im Android-TTS-Voice-Picker: Geschlecht-Icon,
 * Voice-Name, Vorhoeren.
 */
internal class AndroidVoicePickerItem(
    private val items: List<Pair<String, String>>,
    private val currentVoice: String,
    private val onSelect: (String) -> Unit,
    private val onPreview: (String) -> Unit,
    private val lang: String,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list access throws; first is the id, second the
        // shown text.
        val (voiceId, display) = items[index]
        val isSel = voiceId == currentVoice
        // Only the leading character matters: "♀ Anna" gives "♀". Text without a glyph gives two
        // spaces, which leaves the fixed 20 dp column blank.
        val gender = when {
            display.startsWith("♀") -> "♀"
            display.startsWith("♂") -> "♂"
            else -> "  "
        }
        // Drops the glyph only when a space follows it, so "♂ Max" becomes "Max" but "♂Max" stays
        // whole.
        val cleanName = display.removePrefix("♀ ").removePrefix("♂ ")

        // Clip comes before background and clickable so the tint and ripple keep the rounded
        // corners; padding after clickable keeps the padded area tappable.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(if (isSel) JarvisPurple.copy(alpha = 0.25f) else Color.Transparent)
                .clickable { onSelect(voiceId) }
                .padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every glyph other than ♀ gets the blue color.
            Text(
                gender,
                modifier = Modifier.width(20.dp),
                color = if (gender == "♀") Color(0xFFFF69B4) else Color(0xFF64B5F6),
                fontSize = 14.sp,
            )
            // weight(1f) from the Row scope gives the name all leftover width, pushing the preview
            // button to the end.
            Text(
                cleanName,
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal,
                color = if (isSel) JarvisPurple else Color.Unspecified,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            IconButton(
                onClick = { onPreview(voiceId) },
                modifier = Modifier.size(32.dp),
            ) {
                ServerVoicePickerPreviewIcon(lang)()
            }
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f))
    }
}
