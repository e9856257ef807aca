/*
 * Builds one list item for the automatic voice choice. It is a full-width rounded row that
 * highlights itself when currentVoice is blank and shows a fixed glyph, a label from s and a
 * preview button, followed by a faint divider. A tap on the row calls onSelect, and a tap on the
 * button calls onPreview, each through a remembered action object that carries an empty id. The
 * Row layout is written out inline: it creates or reuses a layout node, sets its measure policy,
 * locals, key hash and modifier, emits the children, then closes the node and its source markers
 * in reverse order.
 */
package info.zaldanix.app.ui.settings

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt

import info.zaldanix.app.ui.theme.ThemeKt

/**
 * Holds state and callbacks from the enclosing picker; currentVoice drives highlighting, while
 * onSelect and onPreview are reached only through the remembered action objects built in invoke.
 */
internal class AndroidVoicePickerVoiceRow(
    private val currentVoice: String,
    private val onSelect: Function1<String, Unit>,
    private val lang: String,
    private val onPreview: Function1<String, Unit>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        ComposerKt.sourceInformation(
            composer,
            "C153@7030L16,148@6729L1651,177@8441L11,177@8401L86:SettingsScreen.kt#klh2z3"
        )
        // With no changed inputs and skipping allowed, the whole row, divider included, stays as
        // last composed.
        if (changed and 17 == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                1814910328,
                changed,
                -1,
                "info.zaldanix.app.ui.settings.AndroidVoicePickerDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:147)"
            )
        }
        // The automatic entry counts as selected while no voice is set
        val isSelected = this@AndroidVoicePickerVoiceRow.currentVoice.isBlank()
        // Order matters: fillMaxWidth, then clip to a 6-unit rounded shape, then background, so
        // the tint is cut to the rounded corners. When selected, the tint is the theme purple at
        // 0.25 alpha; otherwise it is transparent.
        val bg = BackgroundKt.`background_bw27NRU$default`(
            ClipKt.clip(
                SizeKt.`fillMaxWidth$default`(
                    Modifier.Companion,
                    0f,
                    1,
                    null
                ),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6f)
            ),
            if (isSelected) Color.`copy_wmQWz5c$default`(
                ThemeKt.getJarvisPurple(),
                0.25f,
                0f,
                0f,
                0f,
                14,
                null
            ) else Color.Companion.getTransparent_0d7_KjU(),
            null,
            2,
            null
        )
        // The replace group brackets the remember step so its slot sits at the same position on
        // every recomposition.
        composer.startReplaceGroup(-687230012)
        ComposerKt.sourceInformation(
            composer,
            "CC(remember):SettingsScreen.kt#9igjgp"
        )
        val selectInvalid = composer.changed(this@AndroidVoicePickerVoiceRow.onSelect)
        var selectAction = composer.rememberedValue()
        // A new AndroidVoicePickerSelectAction is made only when the slot is still empty or
        // onSelect is a different object; otherwise the stored one is reused, so the click handler
        // keeps its identity across recompositions.
        if (selectInvalid || selectAction === Composer.Companion.getEmpty()) {
            // The id is the empty string literal, so a tap calls onSelect with "".
            selectAction = AndroidVoicePickerSelectAction(
                this@AndroidVoicePickerVoiceRow.onSelect,
                ""
            )
            composer.updateRememberedValue(selectAction)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = selectAction as Function0<Unit>
        composer.endReplaceGroup()
        // clickable comes before padding, so the tap target spans the whole highlighted area and
        // the 8 horizontal, 10 vertical padding sits inside it.
        val modifier = PaddingKt.padding_VpY3zN4(
            ClickableKt.`clickable_XHw0xAI$default`(
                bg,
                false,
                null,
                null,
                onClick,
                7,
                null
            ),
            8f,
            10f
        )
        val centerVertically = Alignment.Companion.getCenterVertically()
        val lang = this@AndroidVoicePickerVoiceRow.lang
        val onPreview = this@AndroidVoicePickerVoiceRow.onPreview

        // Inlined Row layout
        ComposerKt.sourceInformationMarkerStart(
            composer,
            693286680,
            "CC(Row)P(2,1,3)99@5018L58,100@5081L130:Row.kt#2w3rfo"
        )
        val measurePolicy = RowKt.rowMeasurePolicy(
            Arrangement.INSTANCE.getStart(),
            centerVertically,
            composer,
            48
        )
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -1323940314,
            "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh"
        )
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val localMap = composer.getCurrentCompositionLocalMap()
        val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
        val factory = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -692256719,
            "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
        )
        // A node can only be emitted under an Applier; otherwise invalidApplier is called before
        // any node work.
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a fresh node is built from the factory; on later passes the
        // existing node is reused and only changed properties are written.
        if (composer.getInserting()) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val nodeComposer = Updater.constructor_impl(composer)
        // Updater.set writes each value to the node only when the node is being inserted or the
        // value differs from the stored one.
        Updater.set_impl_2(nodeComposer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set_impl_2(nodeComposer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash()
        // The key hash follows the same rule by hand: it is stored and applied only for a new node
        // or a changed hash.
        if (nodeComposer.getInserting() || nodeComposer.rememberedValue() != compositeKeyHash) {
            nodeComposer.updateRememberedValue(compositeKeyHash)
            nodeComposer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater.set_impl_2(nodeComposer, materialized, ComposeUiNode.Companion.getSetModifier())
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -407840262,
            "C101@5126L9:Row.kt#2w3rfo"
        )
        val rowScope: RowScope = RowScopeInstance.INSTANCE
        ComposerKt.sourceInformationMarkerStart(
            composer,
            -883324076,
            "C157@7242L116,161@7554L10,159@7383L484,167@7942L17,169@8048L310,166@7892L466:SettingsScreen.kt#klh2z3"
        )
        // A fixed glyph at 14 sp, in a fixed colour and a 20-unit wide box, starts the row so the
        // labels line up.
        TextKt.Text__4IGK_g(
            "\u2642",
            SizeKt.width_3ABfNKs(
                Modifier.Companion,
                20f
            ),
            ColorKt.Color(4284790262L),
            TextUnitKt.getSp(14),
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
            3510,
            0,
            131056
        )
        val text = s(
            "Automatisch (beste männliche Stimme)",
            "Automatic (best male voice)",
            lang
        )
        val bodyMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).getBodyMedium()
        val fontWeights = FontWeight.Companion
        // A selected row draws its label bold in the theme purple; otherwise it uses normal weight
        // and Color.Unspecified, which lets the colour come from bodyMedium or the surrounding
        // content colour.
        val weight = if (isSelected) fontWeights.getBold() else fontWeights.getNormal()
        val textColor = if (isSelected) ThemeKt.getJarvisPurple() else Color.Companion.getUnspecified_0d7_KjU()
        // weight 1f gives the label the width left after the glyph and the 32-unit button, pushing
        // the button to the row end; the 8 units of horizontal padding separate it from both.
        TextKt.Text__4IGK_g(
            text,
            PaddingKt.`padding_VpY3zN4$default`(
                RowScope.`weight$default`(
                    rowScope,
                    Modifier.Companion,
                    1f,
                    false,
                    2,
                    null
                ),
                8f,
                0f,
                2,
                null
            ),
            textColor,
            0L,
            null,
            weight,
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
            bodyMedium,
            composer,
            0,
            0,
            65496
        )
        composer.startReplaceGroup(110074308)
        ComposerKt.sourceInformation(
            composer,
            "CC(remember):SettingsScreen.kt#9igjgp"
        )
        // Same remember rule as the select action: a new AndroidVoicePickerPreviewAction is built
        // only for an empty slot or a changed onPreview, and it also carries an empty id.
        val previewInvalid = composer.changed(onPreview)
        var previewAction = composer.rememberedValue()
        if (previewInvalid || previewAction === Composer.Companion.getEmpty()) {
            previewAction = AndroidVoicePickerPreviewAction(
                onPreview,
                ""
            )
            composer.updateRememberedValue(previewAction)
        }
        @Suppress("UNCHECKED_CAST")
        val onPreviewClick = previewAction as Function0<Unit>
        composer.endReplaceGroup()
        // The button body is a remembered composable lambda wrapping
        // AndroidVoicePickerPreviewIcon, keyed with the value that class reports in its trace
        // event; the current lang goes into the new instance passed here.
        IconButtonKt.IconButton(
            onPreviewClick,
            SizeKt.size_3ABfNKs(
                Modifier.Companion,
                32f
            ),
            false,
            null,
            null,
            ComposableLambdaKt.rememberComposableLambda(
                -1305534441,
                true,
                AndroidVoicePickerPreviewIcon(lang),
                composer,
                54
            ),
            composer,
            196656,
            28
        )
        // Closing runs in reverse of opening: the two content markers, then endNode for
        // startReusableNode, then the ReusableComposeNode, Layout and Row markers.
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // The divider is emitted after the Row node has closed, so it is a sibling of the row in
        // the item rather than its child; its colour is outlineVariant at 0.3 alpha.
        DividerKt.HorizontalDivider_9IZ8Weo(
            null,
            0f,
            Color.`copy_wmQWz5c$default`(
                MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getOutlineVariant_0d7_KjU(),
                0.3f,
                0f,
                0f,
                0f,
                14,
                null
            ),
            composer,
            0,
            3
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
