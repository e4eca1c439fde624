package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataReader over a stream, read once from start to end.
 */
public class SequentialStreamReader extends DataReader {
    public final InputStream stream;

    public SequentialStreamReader(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public byte readRawByte() throws IOException {
        int value = stream.read();
        if (value == -1) {
            throw new EOFException("End of data reached.");
        }
        return (byte) value;
    }

    @Override
    public byte[] readBytes(int len) throws IOException {
        byte[] bytes = new byte[len];
        int total = 0;
        while (total < len) {
            int read = stream.read(bytes, total, len - total);
            if (read == -1) {
                throw new EOFException("End of data reached.");
            }
            total += read;
        }
        return bytes;
    }

    @Override
    public void skip(long n) throws IOException {
        if (!ensureAvailable(n)) {
            throw new EOFException("End of data reached.");
        }
    }

    /** Skips n bytes; false when the stream ends first. */
    @Override
    public boolean ensureAvailable(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long step = stream.skip(n - skipped);
            if (step <= 0) {
                // skip may return 0 before the end, so one byte is read to tell.
                if (stream.read() == -1) {
                    return false;
                }
                step = 1;
            }
            skipped += step;
        }
        return true;
    }
}
