package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A BinaryReader over a stream, which is read only as far as the highest index asked for, in
 * chunks of chunkLength bytes that are kept for later reads. streamLength is -1 when unknown.
 */
public class RandomAccessStreamReader extends BinaryReader {
    public final InputStream stream;
    public final int chunkLength;
    public final ArrayList<byte[]> chunks = new ArrayList<>();
    public long streamLength;
    public boolean reachedEnd;

    public RandomAccessStreamReader(InputStream stream, int chunkLength, long streamLength) {
        this.stream = stream;
        this.chunkLength = chunkLength;
        this.streamLength = streamLength;
    }

    @Override
    public long getPosition() throws IOException {
        if (streamLength == -1) {
            // The length is known only once the stream has been read to its end.
            isAvailable(Integer.MAX_VALUE, 1);
        }
        return streamLength;
    }

    @Override
    public void ensureAvailable(int index, int length) throws IOException {
        if (index < 0 || length < 0) {
            throw new IOException("Attempt to read from buffer using a negative index (" + index + ") or length (" + length + ")");
        }
        if (!isAvailable(index, length)) {
            throw new EOFException("End of data reached.");
        }
    }

    /** Loads chunks until index + length bytes are held; false when the stream is shorter. */
    public boolean isAvailable(int index, int length) throws IOException {
        long end = (long) index + length - 1;
        while (!reachedEnd && (long) chunks.size() * chunkLength <= end) {
            byte[] chunk = new byte[chunkLength];
            int total = 0;
            while (total < chunkLength) {
                int read = stream.read(chunk, total, chunkLength - total);
                if (read == -1) {
                    reachedEnd = true;
                    streamLength = (long) chunks.size() * chunkLength + total;
                    break;
                }
                total += read;
            }
            chunks.add(chunk);
        }
        return streamLength == -1 ? end < (long) chunks.size() * chunkLength : end < streamLength;
    }

    @Override
    public byte getByte(int index) throws IOException {
        ensureAvailable(index, 1);
        return chunks.get(index / chunkLength)[index % chunkLength];
    }

    @Override
    public byte[] getBytes(int index, int count) throws IOException {
        ensureAvailable(index, count);
        byte[] bytes = new byte[count];
        for (int done = 0; done < count; ) {
            int at = index + done;
            int n = Math.min(count - done, chunkLength - at % chunkLength);
            System.arraycopy(chunks.get(at / chunkLength), at % chunkLength, bytes, done, n);
            done += n;
        }
        return bytes;
    }
}
