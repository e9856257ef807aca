package info.zaldanix.app.ui.chat

/**
 * Named click handler that only forwards to viewModel.dismissUpdate().
 */
private class DismissUpdateAction(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.dismissUpdate()
}
