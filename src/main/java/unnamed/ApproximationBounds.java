/*
 * Holds a lower and an upper value of the same type in final fields, with value-based equality,
 * hashing and a text form. component1 and component2 return the same fields as the getters.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Limits of an approximation. */
public final class ApproximationBounds<T> {
    public final T lower;
    public final T upper;

    public ApproximationBounds(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public final T getLower() {
        return lower;
    }

    public final T getUpper() {
        return upper;
    }

    public final T component1() {
        return lower;
    }

    public final T component2() {
        return upper;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApproximationBounds)) {
            return false;
        }
        ApproximationBounds other = (ApproximationBounds) o;
        // Either bound may be null. Intrinsics.areEqual treats two nulls as equal and otherwise
        // uses equals.
        if (!Intrinsics.areEqual(lower, other.lower)) {
            return false;
        }
        if (!Intrinsics.areEqual(upper, other.upper)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes lower*31 + upper, with a null bound counting as 0. For example, hashes 2 and 5
        // give 2*31 + 5 = 67.
        int result = (lower == null ? 0 : lower.hashCode()) * 31;
        return result + (upper != null ? upper.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ApproximationBounds(lower=" + lower + ", upper=" + upper + ")";
    }
}
