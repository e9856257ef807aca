/*
 * Binds onPreview to a fixed id, so it can serve as a click action with no arguments.
 */
package info.zaldanix.app.ui.settings

internal class AndroidVoicePickerPreviewAction(
    private val onPreview: (String) -> Unit,
    private val id: String
) : () -> Unit {
    override fun invoke() {
        onPreview(id)
    }
}
