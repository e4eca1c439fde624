/*
 * Holds two final values and builds toString, equals and hashCode from them.
 */
package unnamed;

import com.smaato.sdk.core.util.Pair;

public final class ImmutablePair<F, S> extends Pair<F, S> {

    public final F first;

    public final S second;

    public ImmutablePair(F f, S s) {
        first = f;
        second = s;
    }

    @Override
    public F first() {
        return first;
    }

    @Override
    public S second() {
        return second;
    }

    @Override
    public String toString() {
        return "Pair{" + "first=" + first + ", second=" + second + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any Pair and reads the other side through first() and second(), so it can equal
        // a Pair of another subclass.
        if (obj instanceof Pair) {
            Pair pair = (Pair) obj;
            // Null-safe: a null value matches only a null value.
            if (first == null ? pair.first() == null : first.equals(pair.first())) {
                if (second == null ? pair.second() == null : second.equals(pair.second())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: with both values null, hash is (0 ^ 1000003) * 1000003, wrapped to int, and the
        // XOR with 0 keeps it.
        int hash = ((first == null ? 0 : first.hashCode()) ^ 1000003) * 1000003;
        return hash ^ (second == null ? 0 : second.hashCode());
    }
}
