/*
 * Maps a list index to the stable key of its item.
 */
package info.zaldanix.app.ui.settings

class ServerVoicePickerKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any =
        key(items[index])
}
