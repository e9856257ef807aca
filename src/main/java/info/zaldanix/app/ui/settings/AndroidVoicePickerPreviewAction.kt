package info.zaldanix.app.ui.settings

/**
 * Binds a fixed id so that a no-argument preview click can report it.
 */
internal class AndroidVoicePickerPreviewAction(
    private val onPreview: Function1<String, Unit>,
    private val id: String
) : Function0<Unit> {
    override fun invoke() {
        this@AndroidVoicePickerPreviewAction.onPreview
            .invoke(this@AndroidVoicePickerPreviewAction.id)
    }
}
