package info.zaldanix.app.ui.settings

/**
 * Maps an index to the content type of items[index]; an out-of-range index throws.
 */
class AndroidVoicePickerContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? =
        this@AndroidVoicePickerContentType.contentType.invoke(
            items.get(index)
        )
}
