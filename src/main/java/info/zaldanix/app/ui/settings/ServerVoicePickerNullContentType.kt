/*
 * Content-type function for the server voice picker, yielding null for any row.
 */
package info.zaldanix.app.ui.settings

/**
 * Returns null for every item, so all rows share one content type.
 */
object ServerVoicePickerNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
