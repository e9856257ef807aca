package info.zaldanix.app.ui.settings

/**
 * Returns null for every item, whatever the item is.
 */
object AndroidVoicePickerNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
