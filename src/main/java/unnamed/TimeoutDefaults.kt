/*
 * Holds one shared default timeout, taken from PackedValue's default value.
 */
package unnamed

object TimeoutDefaults {

    val defaultTimeout = PackedValue.Companion.defaultValue()
}
