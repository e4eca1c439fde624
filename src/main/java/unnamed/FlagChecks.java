/*
 * Tests single bits of an int flag word; each method returns true only when its bit is set.
 */
package unnamed;

public final class FlagChecks {
    public static boolean hasBit1(int flags) {
        return ( flags & 0x01 ) == 0x01;
    }

    public static boolean hasBit128(int flags) {
        return ( flags & 0x80 ) == 0x80;
    }

    public static boolean hasBit8192(int flags) {
        return ( flags & 0x2000 ) == 0x2000;
    }

    public static boolean hasBit131072(int flags) {
        return ( flags & 0x20000 ) == 0x20000;
    }

}
