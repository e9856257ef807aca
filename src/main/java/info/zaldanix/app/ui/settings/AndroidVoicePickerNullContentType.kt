/*
 * Content-type function for the Android voice picker's rows, always yielding null.
 */
package info.zaldanix.app.ui.settings

/**
 * Returns null for every item, whatever the item is.
 */
object AndroidVoicePickerNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
