package unnamed;

/**
 * Reads a packed text size: its unit (UnitKind) in bits 32 to 39 and its float value's bits in the
 * low 32 bits.
 */
public final class TextUnitValue {
    private TextUnitValue() {
    }

    public static long getKind(long packed) {
        return packed & 0xFF00000000L;
    }

    public static float getValue(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
    }
}
