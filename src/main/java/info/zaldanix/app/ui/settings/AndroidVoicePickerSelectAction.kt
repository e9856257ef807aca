/*
 * Binds onSelect to a fixed id, giving an action with no arguments that calls onSelect(id).
 */
package info.zaldanix.app.ui.settings

internal class AndroidVoicePickerSelectAction(
    private val onSelect: (String) -> Unit,
    private val id: String
) : () -> Unit {
    override fun invoke() {
        onSelect(id)
    }
}
