/*
 * Abstract type that can intersect or union with another of its kind, and that reports a KClass
 * through snapshot.
 */
package unnamed;

import kotlin.reflect.KClass;

public abstract class Mergeable<T extends Mergeable<? extends T>> {
    public abstract T intersect(T other);
    public abstract T union(T other);
    public abstract KClass<? extends T> snapshot();
}
