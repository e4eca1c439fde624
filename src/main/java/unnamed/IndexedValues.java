package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Values kept at integer ids that a Map2 hands out, so that a map owner (PropertyRegistry) finds
 * each value at its id. Ids with no value read as null; the size and the iteration count only the
 * values that are there.
 */
public abstract class IndexedValues<T> implements Iterable<T> {
    protected IndexedValues(DefaultConstructorMarker marker) {
    }

    public abstract int size();

    public abstract void set(int index, T value);

    public abstract T get(int index);
}
