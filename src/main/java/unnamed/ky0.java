package unnamed;

/**
 * Hexadecimal digit tables for escaping characters.
 */
public final class ky0 {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    private ky0() {
    }

    /** The digits 0-9 and A-F as bytes (a fresh copy). */
    public static byte[] c() {
        byte[] bytes = new byte[HEX_CHARS.length];
        for (int i = 0; i < HEX_CHARS.length; i++) {
            bytes[i] = (byte) HEX_CHARS[i];
        }
        return bytes;
    }

    /** The digits 0-9 and A-F as chars (a fresh copy). */
    public static char[] d() {
        return HEX_CHARS.clone();
    }
}
