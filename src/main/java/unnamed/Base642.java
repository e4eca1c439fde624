package unnamed;

/**
 * Decodes standard Base64 text held as bytes.
 */
public class Base642 {

    /**
     * The 64 valid values of Base64 data, in sequential assignment order.
     **/
    public static byte[] ENCODE_TABLE = new byte[]{
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
            (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
            (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
            (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
            (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
            (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u',
            (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6',
            (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };

    /**
     * Translates a Base64 value to either its 6-bit reconstruction value
     * or a negative number indicating some other meaning.
     **/
    public static byte[] DECODE_TABLE = new byte[255];

    static {
        // -1 marks a character outside the alphabet; whitespace and padding are overwritten below.
        for (int i = 0; i < 255; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
        DECODE_TABLE['\t'] = -2; // Whitespace: Tab and Linefeed
        DECODE_TABLE['\n'] = -2;
        DECODE_TABLE['\r'] = -2; // Whitespace: Carriage Return
        DECODE_TABLE[' '] = -2;  // Whitespace: Space
        DECODE_TABLE['='] = -3;  // Padding
    }

    /**
     * Decodes BASE64 encoded data to recover the original bytes. Whitespace
     * is skipped and trailing padding is dropped; any other character that is
     * not part of the Base64 alphabet is rejected. The input array is
     * overwritten while decoding.
     **/
    public final static byte[] decode(byte[] data)
            throws IllegalArgumentException {
        // Decoding works in place: step 1 writes the 6-bit values over the front of data.
        int len = data.length;

        // 1. Compact the 6-bit values, skipping whitespace and padding
        int validCount = 0;
        for (int i = 0; i < len; i++) {
            byte dv = data[i] < 0 ? -1 : DECODE_TABLE[data[i]];
            if (dv >= 0) {
                data[validCount++] = dv;
            } else if (dv == -1) {
                throw new IllegalArgumentException("Invalid base 64 string");
            }
        }

        // 2. Remove padding characters from end
        while (validCount > 0 && data[validCount - 1] == -3) {
            validCount--;
        }

        // 3. Decode input
        int outlen = (validCount * 3) / 4;
        byte[] out = new byte[outlen];
        int i = 0;
        int j = 0;
        // Full groups of four run while at least three output bytes remain; the branch below
        // writes the last one or two bytes.
        while (j < outlen - 2) {
            byte b0 = data[i++];
            byte b1 = data[i++];
            byte b2 = data[i++];
            byte b3 = data[i++];

            // Each value is 0..63, so masking keeps 8 bits: b0 gives the top 6 bits and b1 the low
            // 2.
            out[j++] = (byte) (((b0 << 2) & 0xff) | ((b1 >>> 4) & 0x03));
            out[j++] = (byte) (((b1 << 4) & 0xff) | ((b2 >>> 2) & 0x0f));
            out[j++] = (byte) (((b2 << 6) & 0xff) | (b3 & 0x3f));
        }
        if (j < outlen) {
            byte b0 = data[i++];
            byte b1 = data[i++];
            out[j++] = (byte) (((b0 << 2) & 0xff) | ((b1 >>> 4) & 0x03));

            if (j < out.length) {
                byte b2 = data[i++];
                out[j] = (byte) (((b1 << 4) & 0xff) | ((b2 >>> 2) & 0x0f));
            }
        }
        return out;
    }
}
