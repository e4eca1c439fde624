package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import org.apache.http.util.Args;

/**
 * Buffers bytes written for a stream set by {@link #init}, and writes them on in one piece.
 */
public class BufferedOutput {
    public OutputStream out;
    public byte[] buffer;
    public int length;
    public KeyValueBundle params;

    public void init(OutputStream out, int bufferSize, KeyValueBundle params) {
        Args.notNull(out, "Output stream");
        this.out = out;
        this.buffer = new byte[bufferSize];
        this.params = params;
    }

    public void write(int b) throws IOException {
        if (length == buffer.length) {
            flushBuffer();
        }
        buffer[length++] = (byte) b;
    }

    public void flushBuffer() throws IOException {
        if (length > 0) {
            out.write(buffer, 0, length);
            length = 0;
        }
    }

    public void flush() throws IOException {
        flushBuffer();
        out.flush();
    }
}
