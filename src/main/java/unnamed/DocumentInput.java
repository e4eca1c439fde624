package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Reads a stream from its current place to its end, byte by byte, as a DataReader. */
public class DocumentInput extends DataReader {
    public final InputStream stream;

    public DocumentInput(InputStream stream) {
        if (stream == null) {
            throw new NullPointerException("stream");
        }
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
    public byte[] readBytes(int length) throws IOException {
        byte[] result = new byte[length];
        int read = 0;
        while (read < length) {
            int count = stream.read(result, read, length - read);
            if (count == -1) {
                throw new EOFException("End of data reached.");
            }
            read += count;
        }
        return result;
    }

    @Override
    public void skip(long n) throws IOException {
        if (n < 0) {
            throw new IllegalArgumentException("n must be zero or greater.");
        }
        if (!ensureAvailable(n)) {
            throw new EOFException("End of data reached.");
        }
    }

    /** Skips n bytes, as ByteArrayReader does; false when the stream ended first. */
    @Override
    public boolean ensureAvailable(long n) throws IOException {
        if (n < 0) {
            throw new IllegalArgumentException("n must be zero or greater.");
        }
        long skipped = 0;
        while (skipped < n) {
            long count = stream.skip(n - skipped);
            if (count <= 0) {
                if (stream.read() == -1) {
                    return false;
                }
                count = 1;
            }
            skipped += count;
        }
        return true;
    }
}
