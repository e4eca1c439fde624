package unnamed

/**
 * Put in a LockFreeLinkedListNode's next slot once the list is closed; nothing may follow it.
 */
@JvmField
internal val CLOSED: Any = object {
    override fun toString(): String = "CLOSED"
}
