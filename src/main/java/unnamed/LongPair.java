/*
 * Immutable pair of longs with value equality.
 */
package unnamed;

public class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof LongPair) {
            LongPair p = (LongPair) other;
            // Both fields must match in their positions, so (1, 2) and (2, 1) are not equal;
            // hashCode combines the same two fields.
            if (p.first != this.first || p.second != this.second) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return PrimitiveArrays.hashLongs(this.first, this.second);
    }
}
