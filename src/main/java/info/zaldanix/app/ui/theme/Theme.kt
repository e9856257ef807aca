/*
 * Dark Material 3 theme with a purple primary and a red error colour; JarvisPurple also tints the
 * current row in the server voice picker.
 */
package info.zaldanix.app.ui.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

val JarvisPurple = Color(0xFFB388FF)
val JarvisGreen = Color(0xFF00E676)
val JarvisError = Color(0xFFFF5252)

private val colors = darkColorScheme(primary = JarvisPurple, error = JarvisError)

@Composable
fun JarvisTheme(content: @Composable () -> Unit) = MaterialTheme(colorScheme = colors) {
    // Sets the default content colour to onBackground, so text drawn outside a Surface stays light
    // on the dark background.
    CompositionLocalProvider(LocalContentColor provides colors.onBackground, content = content)
}
