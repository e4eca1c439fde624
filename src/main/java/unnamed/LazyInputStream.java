/*
 * Input stream that defers calling the transform on the source stream until the first read, skip
 * or available call, then forwards those calls to the transformed stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link InputStream} that creates the wrapped stream on first access.
 */
public class LazyInputStream extends InputStream {
    public final InputStream sourceStream;
    public final StreamTransform streamWrapper;
    public InputStream wrappedStream;

    public LazyInputStream(InputStream stream, StreamTransform wrapper) {
        this.sourceStream = stream;
        this.streamWrapper = wrapper;
    }

    public final void ensureOpened() throws IOException {
        // Once a non-null stream is stored, later calls reuse it instead of transforming again.
        if (this.wrappedStream == null) {
            this.wrappedStream = this.streamWrapper.wrap(this.sourceStream);
        }
    }

    @Override
    public int available() throws IOException {
        ensureOpened();
        return wrappedStream.available();
    }

    @Override
    public void close() throws IOException {
        // Closing before any read never runs the transform; the source is closed in the finally
        // block even when closing the wrapped stream throws.
        try {
            if (this.wrappedStream != null) {
                this.wrappedStream.close();
            }
        } finally {
            this.sourceStream.close();
        }
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        ensureOpened();
        return this.wrappedStream.read();
    }

    public long skip(long count) throws IOException {
        // Skip also opens the wrapped stream, so the count refers to transformed bytes, not source
        // bytes.
        ensureOpened();
        return this.wrappedStream.skip(count);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        ensureOpened();
        return this.wrappedStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        ensureOpened();
        return this.wrappedStream.read(buffer, offset, length);
    }
}
