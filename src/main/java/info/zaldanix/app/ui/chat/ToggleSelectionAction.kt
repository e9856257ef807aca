package info.zaldanix.app.ui.chat

import info.zaldanix.app.data.model.ChatMessage

/**
 * Captures msg at construction, so it always toggles that message's id.
 */
private class ToggleSelectionAction(
    private val viewModel: ChatViewModel,
    private val msg: ChatMessage,
) : () -> Unit {
    override fun invoke() = viewModel.toggleSelection(msg.id)
}
