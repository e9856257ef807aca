package info.zaldanix.app.ui.settings

/**
 * Binds a fixed id so that a no-argument click can report it.
 */
internal class AndroidVoicePickerSelectAction(
    private val onSelect: Function1<String, Unit>,
    private val id: String
) : Function0<Unit> {
    override fun invoke() {
        this@AndroidVoicePickerSelectAction.onSelect
            .invoke(this@AndroidVoicePickerSelectAction.id)
    }
}
