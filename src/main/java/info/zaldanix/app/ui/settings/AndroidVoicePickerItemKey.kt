package info.zaldanix.app.ui.settings

/**
 * Maps an index to the key of items[index]; an out-of-range index throws.
 */
class AndroidVoicePickerItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? =
        this@AndroidVoicePickerItemKey.key.invoke(
            items.get(index)
        )
}
