/*
 * Serves BinaryReader reads from an in-memory byte array: getByte indexes the array directly,
 * while getBytes runs ensureAvailable first and then copies the range into a new array of exactly
 * length bytes.
 */
package unnamed;

import java.io.IOException;

public class ByteArrayRandomAccess extends BinaryReader {
    public final byte[] data;

    public ByteArrayRandomAccess(byte[] data) {
        // getClass() on a null array throws NullPointerException here, before any field is set.
        data.getClass();
        this.data = data;
    }

    @Override
    public byte getByte(int offset) throws IOException {
        return data[offset];
    }

    @Override
    public byte[] getBytes(int offset, int length) throws IOException {
        ensureAvailable(offset, length);

        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    @Override
    public long getPosition() {
        return data.length;
    }

    @Override
    public void ensureAvailable(int index, int length) throws IOException {
        if (!isInRange(index, length)) {
            throw new OutOfRangeException(index, length, data.length);
        }
    }

    public boolean isInRange(int index, int length) throws IOException {
        // The long cast keeps index + length from overflowing int. Example: a 5-byte array with
        // index 2 and length 3 gives 2 + 3 - 1 = 4 < 5, so it is in range. A zero length passes
        // for any index up to data.length, because 5 + 0 - 1 = 4 < 5.
        return length >= 0 && index >= 0 && (long) index + length - 1L < data.length;
    }
}
