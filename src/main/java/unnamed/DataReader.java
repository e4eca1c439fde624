/*
 * Abstract byte reader that builds numbers and strings from one primitive, readRawByte, which
 * subclasses supply along with readBytes, skip and ensureAvailable. The shared bigEndian flag,
 * true by default, sets the byte order for every multi-byte read and can be changed between reads.
 * Each signed byte is masked with 0xff before being combined, so sign bits do not spread into the
 * higher bits.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class DataReader {

    public abstract boolean ensureAvailable(long length) throws IOException;

    /**
     * Big-endian bytes 0x12, 0x34 give 0x1234; little-endian, the same bytes give 0x3412.
     */
    public short readShort() throws IOException {
        if (bigEndian) {
            return (short) (((short) readRawByte() << 8) & 0xff00 | ((short) readRawByte() & 0xff));
        } else {
            return (short) (((short) readRawByte() & 0xff) | ((short) readRawByte() << 8) & 0xff00);
        }
    }

    public int readInt() throws IOException {
        if (bigEndian) {
            return ((readRawByte() << 24) & 0xff000000
                    | (readRawByte() << 16) & 0xff0000
                    | (readRawByte() << 8) & 0xff00
                    | (readRawByte()) & 0xff);
        } else {
            return ((readRawByte()) & 0xff
                    | (readRawByte() << 8) & 0xff00
                    | (readRawByte() << 16) & 0xff0000
                    | (readRawByte() << 24) & 0xff000000);
        }
    }

    public byte readByte() throws IOException {
        return readRawByte();
    }

    public abstract byte readRawByte() throws IOException;

    /**
     * Reads at most maxSize bytes and stops at a zero byte, which is consumed but left out of the
     * result. If no zero byte appears, all maxSize bytes are decoded with the platform default
     * charset.
     */
    public String readCString(int maxSize) throws IOException {
        byte[] b = new byte[maxSize];
        int i;
        for (i = 0; i < maxSize; i++) {
            if ((b[i] = readRawByte()) == 0) {
                break;
            }
        }
        return new String(b, 0, i);
    }

    public abstract void skip(long l) throws IOException;

    public abstract byte[] readBytes(int len) throws IOException;

    public String readString(int len) throws IOException {
        return new String(readBytes(len));
    }

    /**
     * If the named charset is not supported, it falls back to the platform default instead of
     * throwing.
     */
    public String readStringCharset(int len, String charset) throws IOException {
        byte[] b = readBytes(len);
        try {
            return new String(b, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(b);
        }
    }

    /**
     * Returns an unsigned 16-bit value from 0 to 65535 in an int.
     */
    public int readChar() throws IOException {
        if (bigEndian) {
            return ((readRawByte() << 8) & 0xff00 | (readRawByte()) & 0xff);
        } else {
            return ((readRawByte()) & 0xff | (readRawByte() << 8) & 0xff00);
        }
    }

    /**
     * Reads four bytes, not eight, and returns them as an unsigned 32-bit value in a long. Bytes
     * FF FF FF FF give 4294967295 rather than -1.
     */
    public long readLong() throws IOException {
        if (bigEndian) {
            return ((long) readRawByte() << 24) & 0xff000000L
                    | ((long) readRawByte() << 16) & 0xff0000L
                    | ((long) readRawByte() << 8) & 0xff00L
                    | ((long) readRawByte()) & 0xffL;
        } else {
            return ((long) readRawByte()) & 0xffL
                    | ((long) readRawByte() << 8) & 0xff00L
                    | ((long) readRawByte() << 16) & 0xff0000L
                    | ((long) readRawByte() << 24) & 0xff000000L;
        }
    }

    /**
     * Returns the byte as 0 to 255, so 0xFF gives 255.
     */
    public short readUnsignedByte() throws IOException {
        return (short) (readRawByte() & 0xff);
    }

    public boolean bigEndian = true;

    public void setBigEndian(boolean bigEndian) {
        this.bigEndian = bigEndian;
    }
}
