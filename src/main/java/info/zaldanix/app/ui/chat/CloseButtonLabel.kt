package info.zaldanix.app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import info.zaldanix.app.data.prefs.JarvisSettings

/**
 * Uses the theme's error color; reading settingsDelegate.value recomposes the label when uiLang
 * changes.
 */
@Composable
private fun RowScope.CloseButtonLabel(settingsDelegate: State<JarvisSettings>) {
    Text(s("Schließen", "Close", settingsDelegate.value.uiLang), color = MaterialTheme.colorScheme.error)
}
