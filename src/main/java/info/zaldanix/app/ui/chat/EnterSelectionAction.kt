package info.zaldanix.app.ui.chat

import info.zaldanix.app.data.model.ChatMessage

/**
 * Captures msg at construction, so it always enters selection with that message's id.
 */
private class EnterSelectionAction(
    private val viewModel: ChatViewModel,
    private val msg: ChatMessage,
) : () -> Unit {
    override fun invoke() = viewModel.enterSelectionMode(msg.id)
}
