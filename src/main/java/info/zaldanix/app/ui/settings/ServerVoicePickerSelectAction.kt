/*
 * Click callback that passes the held voice's id to onSelect when invoked.
 */
package info.zaldanix.app.ui.settings

import info.zaldanix.app.service.TtsVoice

internal class ServerVoicePickerSelectAction(
    private val onSelect: (String) -> Unit,
    private val voice: TtsVoice,
) : () -> Unit {

    override fun invoke() {
        onSelect(voice.id)
    }
}
