/*
 * Content-type function that gives null for every item it receives.
 */
package info.zaldanix.app.ui.chat

internal object QuickActionRowNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
