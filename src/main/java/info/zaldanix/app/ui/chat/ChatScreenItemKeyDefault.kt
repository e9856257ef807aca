package info.zaldanix.app.ui.chat

/**
 * Returns null for every item, whatever its value or type.
 */
private object ChatScreenItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
