/*
 * Supplies non-null delegates that throw if read before first assignment.
 */
package unnamed

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

internal object ObjectFactory {
    public fun <T : Any> create(): ReadWriteProperty<Any, T> = Delegates.notNull()
}
