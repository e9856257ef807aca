/*
 * Click callback that passes the held voice's id to onPreview when invoked.
 */
package info.zaldanix.app.ui.settings

import info.zaldanix.app.service.TtsVoice

internal class ServerVoicePickerPreviewAction(
    private val onPreview: (String) -> Unit,
    private val voice: TtsVoice,
) : () -> Unit {

    override fun invoke() {
        onPreview(voice.id)
    }
}
