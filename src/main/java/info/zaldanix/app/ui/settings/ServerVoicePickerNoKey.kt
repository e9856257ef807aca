package info.zaldanix.app.ui.settings

/**
 * Returns null for every item; lazy lists treat null as no key given.
 */
object ServerVoicePickerNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
