package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides the necessary framing for chunked entities.
 */
public class ChunkedOutputStream extends OutputStream {

    public final byte[] buffer;
    public final MessageWriter out;
    public int count;
    public boolean closed;
    public boolean finished;

    @Deprecated
    public ChunkedOutputStream(final MessageWriter out) throws IOException {
        this(2048, out);
    }

    public ChunkedOutputStream(final int bufferSize, final MessageWriter out) {
        super();
        this.closed = false;
        this.finished = false;
        this.count = 0;
        this.buffer = new byte[bufferSize];
        this.out = out;
    }

    /**
     * Each chunk is its size in hex, the bytes, then an empty text line. For example, 2048 bytes
     * gives the header "800".
     */
    public void flushBuffer() throws IOException {
        if (this.count > 0) {
            this.out.writeText(Integer.toHexString(this.count));
            this.out.write(this.buffer, 0, this.count);
            this.out.writeText("");
            this.count = 0;
        }
    }

    /**
     * A zero-size chunk ends the body. The empty text that follows ends the chunked message.
     */
    public void writeClosingChunk() throws IOException {
        // Write the final chunk.
        this.out.writeText("0");
        this.out.writeText("");
    }

    /**
     * Must be called to ensure the internal cache is flushed and the closing chunk
     * is written.
     *
     * @throws IOException in case of an I/O error
     */
    public void finish() throws IOException {
        // The finished flag makes this idempotent, so the closing chunk is written at most once.
        if (!this.finished) {
            flushBuffer();
            writeClosingChunk();
            this.finished = true;
        }
    }

    public void writeChunk(final byte[] b, final int off, final int len) throws IOException {
        // Buffered and new bytes go out as one chunk of combined size. For example, count 100 plus
        // len 2000 gives 2100, written as "834".
        this.out.writeText(Integer.toHexString(this.count + len));
        this.out.write(this.buffer, 0, this.count);
        this.out.write(b, off, len);
        this.out.writeText("");
        this.count = 0;
    }

    /**
     * Writes the cache out onto the underlying stream
     *
     * @throws IOException if an I/O error occurs
     */
    @Override
    public void flush() throws IOException {
        flushBuffer();
        this.out.flush();
    }

    /**
     * Finishes writing to the underlying stream, but does NOT close the underlying stream.
     *
     * @throws IOException if an I/O error occurs
     */
    @Override
    public void close() throws IOException {
        if (!this.closed) {
            // Closed is set before finishing, so later writes throw. The underlying writer is
            // flushed but not closed.
            this.closed = true;
            finish();
            this.out.flush();
        }
    }

    @Override
    public void write(final int b) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }

        // A full buffer is flushed at once, so count is always below buffer.length when a byte
        // arrives.
        this.buffer[this.count] = (byte) b;
        this.count++;

        if (this.count == this.buffer.length) {
            flushBuffer();
        }
    }

    @Override
    public void write(final byte[] src) throws IOException {
        write(src, 0, src.length);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }

        // Data that would fill the remaining space goes out directly with the buffered bytes
        // rather than being copied in.
        if (len >= this.buffer.length - this.count) {
            writeChunk(b, off, len);
        } else {
            System.arraycopy(b, off, this.buffer, this.count, len);
            this.count += len;
        }
    }

}
