/*
 * Static bit tests on an int: each method reports whether one specific bit (value 1, 4, 8 or 16)
 * is set.
 */
package unnamed;

public final class FlagUtils {

    public static boolean hasFlag1(int mProperties) {
        return (mProperties & 0x0001) == 0x0001;
    }

    public static boolean hasFlag4(int props) {
        return (props & 0x0004) == 0x0004;
    }

    public static boolean hasFlag8(int mProperties) {
        return (mProperties & 0x0008) == 0x0008;
    }

    public static boolean hasFlag16(int mProperties) {
        return (mProperties & 0x0010) == 0x0010;
    }
}
