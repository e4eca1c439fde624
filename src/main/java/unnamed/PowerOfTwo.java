package unnamed;

/**
 * Power-of-two sizes for mask-indexed arrays.
 */
public final class PowerOfTwo {
    private PowerOfTwo() {
    }

    /**
     * The smallest power of two that is at least value (value must be between 1 and 2^30).
     */
    public static int roundUp(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
