/*
 * Mutable serializable box for one value; toString prints "null" when it is empty.
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder2<T> implements Serializable {

    public T value;

    public String toString() {
        return String.valueOf(value);
    }
}
