/*
 * Turns an index into key(items[index]), so the key follows the item at that position.
 */
package info.zaldanix.app.ui.settings

class AndroidVoicePickerItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(items[index])
}
