/*
 * Pairs a MessageType with an Event that may be null, as a value-equal data class.
 */
package unnamed

data class WriteQueueMessage(
    val type: MessageType,
    val event: Event?
)
