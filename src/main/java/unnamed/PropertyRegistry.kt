/*
 * Declares a payload of lists keyed by string, plus a nested empty marker interface.
 */
package unnamed

interface Payload {

    val data: Map<String, List<Any>>

    interface Marker2
}
