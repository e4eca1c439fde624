/*
 * Mutable holder for one value, readable through the field or through getValue.
 */
package unnamed;

public final class ValueHolder4<T> {
    public T value;

    public final T getValue() {
        return value;
    }
}
