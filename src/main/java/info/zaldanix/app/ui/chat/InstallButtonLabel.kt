package info.zaldanix.app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import info.zaldanix.app.data.prefs.JarvisSettings
import info.zaldanix.app.ui.theme.JarvisGreen

/**
 * Reading settingsDelegate.value recomposes the label when uiLang changes; s() gets German and
 * English text.
 */
@Composable
private fun RowScope.InstallButtonLabel(settingsDelegate: State<JarvisSettings>) {
    Text(s("Installieren", "Install", settingsDelegate.value.uiLang), color = JarvisGreen, fontWeight = FontWeight.Bold)
}
