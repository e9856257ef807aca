/*
 * Maps a list index to the content type of its item.
 */
package info.zaldanix.app.ui.settings

class ServerVoicePickerContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
