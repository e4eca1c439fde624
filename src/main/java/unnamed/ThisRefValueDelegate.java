/*
 * Adapts a registry property delegate to ValueDelegate so it can back a Kotlin delegated property.
 * Each read returns the superclass lookup on the registry passed as thisRef, and the property
 * argument is ignored.
 */
package unnamed;

import kotlin.reflect.KProperty;

public final class ThisRefValueDelegate<K, V, T extends V>
        extends PropertyRegistry.PropertyDelegate<K, V, T>
        implements ValueDelegate<PropertyRegistry<K, V>, V> {

    public ThisRefValueDelegate(int key) {
        super(key);
    }

    @Override
    public T getValue(PropertyRegistry<K, V> thisRef, KProperty<?> property) {
        return getValue(thisRef);
    }

}
