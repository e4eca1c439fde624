package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protocol buffer encoding to a stream: varints, little-endian fixed values, tags and
 * length-delimited bytes. The static methods give the sizes that these take.
 */
public final class CodedOutputStream {
    public final OutputStream out;

    public CodedOutputStream(OutputStream out) {
        this.out = out;
    }

    /** The size of the tag of fieldNumber. */
    public static int computeTagSize(int fieldNumber) {
        return varint64Size(((long) fieldNumber) << 3);
    }

    /** The size of a length-delimited field body of length bytes: its length prefix and itself. */
    public static int computeLengthDelimitedFieldSize(int length) {
        return varint64Size(length) + length;
    }

    /** Negative int32 values take ten bytes, as they are sign-extended to 64 bits. */
    public static int varint32Size(int value) {
        return value >= 0 ? varint64Size(value) : 10;
    }

    public static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint64((((long) fieldNumber) << 3) | wireType);
    }

    public void writeVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void writeFixed32(int value) throws IOException {
        for (int i = 0; i < 4; i++) {
            out.write((value >>> (8 * i)) & 0xFF);
        }
    }

    public void writeFixed64(long value) throws IOException {
        for (int i = 0; i < 8; i++) {
            out.write((int) ((value >>> (8 * i)) & 0xFF));
        }
    }

    public void writeBytes(byte[] value) throws IOException {
        writeVarint64(value.length);
        out.write(value);
    }
}
