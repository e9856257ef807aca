/*
 * Renders one Material3 Text inside a RowScope, using s applied to the "Schließen" and "Close"
 * literals and the stored lang. It skips work when Compose reports no change, and it wraps the
 * draw in trace events while tracing is on.
 */
package info.zaldanix.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal class AndroidVoicePickerCloseLabel(
    private val lang: String
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(composer, "C228@11077L35:SettingsScreen.kt#klh2z3")
        // When the changed bits show no change for this call and the composer allows skipping, the
        // previous output is kept and the body returns before any trace event starts.
        if (changed and 17 == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                1853097810,
                changed,
                -1,
                "info.zaldanix.app.ui.settings.AndroidVoicePickerDialog.<anonymous>.<anonymous> (SettingsScreen.kt:228)"
            )
        }
        // lang is a constructor val, so the label can differ only when a new instance is built
        // with another lang.
        TextKt.Text__4IGK_g(
            s("Schließen", "Close", this@AndroidVoicePickerCloseLabel.lang),
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            131070
        )
        // Closes the trace event opened above; both ends check isTraceInProgress so they stay
        // paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
