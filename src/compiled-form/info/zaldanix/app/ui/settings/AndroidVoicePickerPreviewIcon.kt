/*
 * Draws an 18-unit VolumeUp icon from the filled Material set, with a content description from s
 * over the two preview literals and the stored lang. It takes only the composer and changed flags,
 * no scope, and AndroidVoicePickerVoiceRow passes an instance as the body of its preview
 * IconButton.
 */
package info.zaldanix.app.ui.settings

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUpKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier

internal class AndroidVoicePickerPreviewIcon(
    private val lang: String
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(composer, "C170@8078L254:SettingsScreen.kt#klh2z3")
        // Skips the icon when the changed flags show no change and the composer permits skipping;
        // no trace event is opened on that path.
        if (changed and 3 == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -1305534441,
                changed,
                -1,
                "info.zaldanix.app.ui.settings.AndroidVoicePickerDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:170)"
            )
        }
        // The content description is what accessibility services read for this icon, since it
        // shows no visible text.
        IconKt.Icon_ww6aTOc(
            VolumeUpKt.getVolumeUp(Icons.Filled.INSTANCE),
            s(
                "Vorschau",
                "Preview",
                this@AndroidVoicePickerPreviewIcon.lang
            ),
            SizeKt.size_3ABfNKs(
                Modifier.Companion,
                18f
            ),
            0L,
            composer,
            384,
            8
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
