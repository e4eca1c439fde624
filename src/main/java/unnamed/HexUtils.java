/*
 * Encodes bytes and longs as lowercase hex through lookup tables, and writes longs into byte
 * arrays most significant byte first. Both tables are built once during class initialization from
 * HEX_DIGITS, which is a compile-time constant and so is ready before either table is created.
 */
package unnamed;

import java.util.Arrays;

public final class HexUtils {
    private static final String HEX_DIGITS = "0123456789abcdef";
    /**
     * Indexed by ASCII character: entries for '0'-'9' and 'a'-'f' hold the digit value, and every
     * other entry, uppercase letters included, holds -1.
     */
    public static final byte[] HEX_DECODE_TABLE = createDecodeTable();
    /**
     * Holds 512 characters: index b gives the high-nibble digit of byte b, and index b | 0x100
     * gives its low-nibble digit.
     */
    public static final char[] HEX_CHARS = createEncodeTable();

    public static byte[] createDecodeTable() {
        final byte[] result = new byte[128];
        Arrays.fill(result, (byte) -1);
        for (int i = 0; i < HEX_DIGITS.length(); i += 1) {
            result[HEX_DIGITS.charAt(i)] = (byte) i;
        }
        return result;
    }

    public static char[] createEncodeTable() {
        final char[] result = new char[256 * 2];
        for (int i = 0; i < 256; i++) {
            // high and low pair of nibbles
            result[i] = HEX_DIGITS.charAt(i >>> 4);
            // For i below 256, | 0x100 adds 256, which puts the low digits in the second half; for
            // 0xab, slot 171 holds 'a' and slot 427 holds 'b'.
            result[i | 0x100] = HEX_DIGITS.charAt(i & 0xf);
        }
        return result;
    }

    public static void appendHexByte(byte b, char[] dst, int offset) {
        // Masking turns a negative byte into 0..255 so it can index the table; (byte) -1 becomes
        // 255 and prints as "ff".
        final int i = b & 0xff;
        dst[offset] = HEX_CHARS[i];
        dst[offset + 1] = HEX_CHARS[i | 0x100];
    }

    /**
     * Writes 16 characters, most significant byte first, so dst needs room from offset through
     * offset + 15.
     */
    public static void appendHexLong(long l, char[] dst, int offset) {
        appendHexByte((byte) (l >> 56 & 0xff), dst, offset);
        appendHexByte((byte) (l >> 48 & 0xff), dst, offset + 2);
        appendHexByte((byte) (l >> 40 & 0xff), dst, offset + 4);
        appendHexByte((byte) (l >> 32 & 0xff), dst, offset + 6);
        appendHexByte((byte) (l >> 24 & 0xff), dst, offset + 8);
        appendHexByte((byte) (l >> 16 & 0xff), dst, offset + 10);
        appendHexByte((byte) (l >> 8 & 0xff), dst, offset + 12);
        appendHexByte((byte) (l & 0xff), dst, offset + 14);
    }

    public static void writeLongBigEndian(long value, byte[] buffer, int offset) {
        // Needs 8 bytes from offset; value 0x0102 at offset 0 puts 0x01 and 0x02 in positions 6
        // and 7 and zero in the rest.
        Preconditions3.checkArgument((buffer.length >= offset + 8), "array too small");
        buffer[offset + 8 - 1] = (byte) (value & 0xff);
        buffer[offset + 8 - 2] = (byte) ((value >> 8) & 0xff);
        buffer[offset + 8 - 3] = (byte) ((value >> 16) & 0xff);
        buffer[offset + 8 - 4] = (byte) ((value >> 24) & 0xff);
        buffer[offset + 8 - 5] = (byte) ((value >> 32) & 0xff);
        buffer[offset + 8 - 6] = (byte) ((value >> 40) & 0xff);
        buffer[offset + 8 - 7] = (byte) ((value >> 48) & 0xff);
        buffer[offset + 8 - 8] = (byte) ((value >> 56) & 0xff);
    }
}
