package info.zaldanix.app.ui.chat

/**
 * Named click handler that only forwards to viewModel.downloadUpdate().
 */
private class DownloadUpdateAction(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.downloadUpdate()
}
