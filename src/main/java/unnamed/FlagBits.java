/*
 * Static tests for whether bit value 2 or bit value 32 is set in a flag word.
 */
package unnamed;

public final class FlagBits {
    public static boolean isFlagBit2Set(int flags) {
        return (flags & 2) == 2;
    }

    public static boolean isFlagBit32Set(int flags) {
        return (flags & 32) == 32;
    }
}
