/*
 * Contract for a type exposing one read-only String value.
 */
package unnamed

interface StringValueHolder {
    val value: String
}
