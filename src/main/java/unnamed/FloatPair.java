/*
 * Immutable, serializable holder for two float values, set once in the constructor.
 */
package unnamed;

import java.io.Serializable;

public final class FloatPair implements Serializable {
    public final float first;
    public final float second;

    public FloatPair(float first, float second) {
        this.first = first;
        this.second = second;
    }
}
