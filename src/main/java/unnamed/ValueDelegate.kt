/*
 * Declares one getValue method that returns a V from an owner of type T and a KProperty.
 */
package unnamed

import kotlin.reflect.KProperty

public interface ValueDelegate<in T, out V> {
    public fun getValue(thisRef: T, property: KProperty<*>): V
}
