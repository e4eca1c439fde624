/*
 * Decodes fixed-width integers, floats, fixed-point numbers and strings from a byte source at
 * absolute indexes; subclasses supply storage through ensureAvailable, getByte and getBytes. Each
 * typed getter first calls ensureAvailable for the full width it will read, then builds the value
 * from single bytes. All multi-byte getters share the bigEndian flag and check it on every call,
 * so changing it affects only later reads.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class BinaryReader {
    public boolean bigEndian = true;

    public abstract void ensureAvailable(int index, int length) throws IOException;

    public abstract long getPosition() throws IOException;

    public abstract byte getByte(int index) throws IOException;

    public abstract byte[] getBytes(int index, int count) throws IOException;

    /**
     * Index counts bits, not bytes: bit 13 is bit 5 of byte 1, counted from the least significant
     * end, so byte 1 holding 0x20 gives true.
     */
    public boolean getBit(int index) throws IOException {
        int byteIndex = index / 8;
        int bitIndex = index % 8;
        ensureAvailable(byteIndex, 1);
        return ((this.getByte(byteIndex) >> bitIndex) & 1) == 1;
    }

    public boolean isBigEndian() {
        return this.bigEndian;
    }

    public void setBigEndian(boolean isBig) {
        this.bigEndian = isBig;
    }

    /**
     * Returned as short so the byte 0xFF reads as 255 rather than -1.
     */
    public short getUInt8(int index) throws IOException {
        this.ensureAvailable(index, 1);
        return (short)(this.getByte(index) & 0xFF);
    }

    public byte getInt8(int index) throws IOException {
        this.ensureAvailable(index, 1);
        return this.getByte(index);
    }

    public short getInt16(int index) throws IOException {
        this.ensureAvailable(index, 2);
        // Bytes 0x12,0x34 give 0x1234 big-endian and 0x3412 little-endian; masking each byte stops
        // its sign extension from filling the high bits, and the final cast keeps bit 15 as the
        // sign.
        return this.bigEndian ? (short)((short)this.getByte(index) << 8 & 0xFF00 | (short)this.getByte(index + 1) & 0xFF)
                : (short)((short)this.getByte(index + 1) << 8 & 0xFF00 | (short)this.getByte(index) & 0xFF);
    }

    public int getUInt16(int index) throws IOException {
        this.ensureAvailable(index, 2);
        // Combines bytes as getInt16 does but returns an int without narrowing, so 0xFF,0xFE
        // yields 65534 rather than -2.
        return this.bigEndian ? this.getByte(index) << 8 & 0xFF00 | this.getByte(index + 1) & 0xFF
                : this.getByte(index + 1) << 8 & 0xFF00 | this.getByte(index) & 0xFF;
    }

    public int getInt32(int index) throws IOException {
        this.ensureAvailable(index, 4);
        // The top byte's mask keeps its sign bit, so 0xFF,0xFF,0xFF,0xFE reads as -2.
        return this.bigEndian ? this.getByte(index) << 24 & 0xFF000000 | this.getByte(index + 1) << 16 & 0xFF0000
                | this.getByte(index + 2) << 8 & 0xFF00 | this.getByte(index + 3) & 0xFF
                : this.getByte(index + 3) << 24 & 0xFF000000 | this.getByte(index + 2) << 16 & 0xFF0000
                | this.getByte(index + 1) << 8 & 0xFF00 | this.getByte(index) & 0xFF;
    }

    public long getUInt32(int index) throws IOException {
        this.ensureAvailable(index, 4);
        // Widening each byte to long before shifting, and masking with long constants, keeps the
        // result in 0..4294967295; 0xFF,0xFF,0xFF,0xFE gives 4294967294.
        return this.bigEndian ? (long)this.getByte(index) << 24 & 0xFF000000L
                | (long)this.getByte(index + 1) << 16 & 0xFF0000L
                | (long)this.getByte(index + 2) << 8 & 0xFF00L
                | (long)this.getByte(index + 3) & 0xFFL
                : (long)this.getByte(index + 3) << 24 & 0xFF000000L
                | (long)this.getByte(index + 2) << 16 & 0xFF0000L
                | (long)this.getByte(index + 1) << 8 & 0xFF00L
                | (long)this.getByte(index) & 0xFFL;
    }

    public int getInt24(int index) throws IOException {
        this.ensureAvailable(index, 3);
        // The result is never negative because the top byte lands in bits 16 to 23 and no sign
        // extension is applied, so 0xFF,0xFF,0xFF gives 16777215.
        return this.bigEndian ? this.getByte(index) << 16 & 0xFF0000 | this.getByte(index + 1) << 8 & 0xFF00
                | this.getByte(index + 2) & 0xFF
                : this.getByte(index + 2) << 16 & 0xFF0000 | this.getByte(index + 1) << 8 & 0xFF00
                | this.getByte(index) & 0xFF;
    }

    public long getInt64(int index) throws IOException {
        this.ensureAvailable(index, 8);
        // Each byte is widened to long before shifting; on an int, shifts of 32 or more would
        // wrap.
        return this.bigEndian ? (long)this.getByte(index) << 56 & 0xFF00000000000000L
                | (long)this.getByte(index + 1) << 48 & 0xFF000000000000L
                | (long)this.getByte(index + 2) << 40 & 0xFF0000000000L
                | (long)this.getByte(index + 3) << 32 & 0xFF00000000L
                | (long)this.getByte(index + 4) << 24 & 0xFF000000L
                | (long)this.getByte(index + 5) << 16 & 0xFF0000L
                | (long)this.getByte(index + 6) << 8 & 0xFF00L
                | (long)this.getByte(index + 7) & 0xFFL
                : (long)this.getByte(index + 7) << 56 & 0xFF00000000000000L
                | (long)this.getByte(index + 6) << 48 & 0xFF000000000000L
                | (long)this.getByte(index + 5) << 40 & 0xFF0000000000L
                | (long)this.getByte(index + 4) << 32 & 0xFF00000000L
                | (long)this.getByte(index + 3) << 24 & 0xFF000000L
                | (long)this.getByte(index + 2) << 16 & 0xFF0000L
                | (long)this.getByte(index + 1) << 8 & 0xFF00L
                | (long)this.getByte(index) & 0xFFL;
    }

    /**
     * Reads a signed 16.16 fixed-point value: two bytes form a signed integer part and two form a
     * fraction over 65536. Big-endian 0xFF,0xFF,0x80,0x00 gives -1 + 0.5 = -0.5.
     */
    public float getS15Fixed16Number(int index) throws IOException {
        this.ensureAvailable(index, 4);
        if(this.bigEndian) {
            float s15 = (float)(short)(((this.getByte(index) & 255) <<8) | (this.getByte(index + 1) & 255));
            float f16 = (float)(((this.getByte(index + 2) & 255) << 8) | (this.getByte(index + 3) & 255)) / 65536.0F;
            return s15 + f16;
        } else {
            // Little-endian reverses all four bytes, so the integer part sits in bytes 3 and 2 and
            // the fraction in bytes 1 and 0.
            float s15 = (float)(short)(((this.getByte(index + 3) & 255) << 8) | (this.getByte(index + 2) & 255));
            float f16 = (float)(((this.getByte(index + 1) & 255) << 8) | (this.getByte(index) & 255)) / 65536.0F;
            return s15 + f16;
        }
    }

    /**
     * Reinterprets the 32 bits rather than converting the number: big-endian 0x3F,0x80,0x00,0x00
     * gives 1.0f.
     */
    public float getFloat32(int index) throws IOException {
        return Float.intBitsToFloat(this.getInt32(index));
    }

    public double getDouble64(int index) throws IOException {
        return Double.longBitsToDouble(this.getInt64(index));
    }

    /**
     * Decodes with the platform default charset, so non-ASCII bytes can decode differently across
     * platforms.
     */
    public String getString(int index, int bytesRequested) throws IOException {
        return new String(this.getBytes(index, bytesRequested));
    }

    public String getString(int index, int bytesRequested, String charset) throws IOException {
        byte[] bytes = this.getBytes(index, bytesRequested);

        // An unknown charset name does not throw; decoding falls back to the platform default.
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    /**
     * Reads all maxLengthBytes bytes at once, then cuts at the first zero byte; if no zero byte
     * exists, the whole block becomes the string. Bytes 'A','B',0,'C' give "AB".
     */
    public String getNullTerminatedStringValue(int index, int maxLengthBytes) throws IOException {
        byte[] bytes = this.getBytes(index, maxLengthBytes);
        int length = 0;

        while(length < bytes.length && bytes[length] != 0) {
            ++length;
        }

        return new String(bytes, 0, length);
    }
}
