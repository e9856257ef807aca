/*
 * Turns an index into contentType(items[index]); an index outside items throws from the list
 * lookup.
 */
package info.zaldanix.app.ui.settings

class AndroidVoicePickerContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
