package unnamed;

import java.util.Objects;

/**
 * Two values. Callers read them as first and second, or as a and b.
 */
public final class Pair<F, S> {
    public final F first;
    public final S second;
    public final F a;
    public final S b;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
        this.a = first;
        this.b = second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    /** For Kotlin's destructuring, val (first, second) = pair. */
    public F component1() {
        return first;
    }

    public S component2() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
