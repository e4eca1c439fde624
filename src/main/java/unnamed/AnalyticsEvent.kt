/*
 * Holds an event type with nullable event, user and group property maps.
 */
package unnamed

data class Event(
    val eventType: String,
    val eventProperties: Map<String, Any?>?,
    val userProperties: Map<String, Any?>?,
    val groups: Map<String, Any>?,
    var groupProperties: Map<String, Any?>?,
)
