/*
 * Turns an index into that item's key by applying key to items[index].
 */
package info.zaldanix.app.ui.chat

internal class QuickActionRowItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
