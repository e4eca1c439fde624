/*
 * Delegates reads to a wrapped stream while an ImageTypeChecker decides whether that stream is
 * really closed. Reading past the end consults isJpeg, close consults isGif, and finish or a
 * failed read consults isPng. A true result or a null checker closes the stream, and every path
 * drops the reference either way. Once the stream is dropped at end of input, reads return -1 and
 * available returns 0, but after close, flush or finish they throw.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import org.apache.http.util.Args;

/**
*
* 包装InputStream，由releaser决定何时close底层的stream
*
*/
public class WrappedInputStream extends InputStream implements ClosableSession {
    public InputStream stream;
    /**
     * Set only by close and finish; ensureOpen throws once it is true.
     */
    public boolean closed;
    public final ImageTypeChecker releaser;

    public WrappedInputStream(InputStream stream, ImageTypeChecker releaser)
    {
        Args.notNull(stream, "Wrapped stream");
        this.stream = stream;
        this.closed = false;
        this.releaser = releaser;
    }

    public int available() throws IOException {
        int a = 0;
        if(ensureOpen()) {
            try {
                a = this.stream.available();
            } catch (IOException e) {
                this.closeWrapped();
                throw e;
            }
        }

        return a;
    }

    @Override
    public void flush() throws IOException {
        this.close();
    }

    @Override
    public void finish() throws IOException {
        this.closed = true;
        this.closeWrapped();
    }

    public void closeWrapped() throws IOException {
        // The reference is cleared in finally, so even when the check or the close throws, the
        // stream is released only once.
        if(this.stream != null)
            try {
                boolean b = true;
                // 是否需要close 根据releaser里面的条件来确定
                if(this.releaser != null) {
                    b = this.releaser.isPng(this.stream);
                }

                if(b) {
                    this.stream.close();
                }
            } finally {
                this.stream = null;
            }
    }

    public void close() throws IOException {
        this.closed = true;
        this.closeQuietly();
    }

    public void closeQuietly() throws IOException {
        if(this.stream != null)
            try {
                boolean b = true;
                // 是否需要close 根据releaser里面的条件来确定
                if(this.releaser != null) {
                    b = this.releaser.isGif(this.stream);
                }

                if(b) {
                    this.stream.close();
                }
            } finally {
                this.stream = null;
            }
    }

    public void closeAtEof(int bytes) throws IOException {
        // Only a negative count releases the stream, so a 0 from a zero-length read leaves it
        // open.
        if(this.stream != null && bytes < 0)
            try {
                // 是否需要close 根据releaser里面的条件来确定
                boolean b = true;
                if(this.releaser != null) {
                    b = this.releaser.isJpeg(this.stream);
                }

                if(b) {
                    this.stream.close();
                }
            } finally {
                this.stream = null;
            }
    }

    /**
     * Separates a closed wrapper, which throws, from a stream released at end of input, which
     * yields false so that callers return -1 or 0.
     */
    public boolean ensureOpen() throws IOException {
        // 如果当前方法调用之前 stream已经被close了 则报错
        if(this.closed) {
            throw new IOException("Attempted read on closed stream.");
        } else {
            return this.stream != null;
        }
    }

    public int read() throws IOException {
        int a = -1;
        if(ensureOpen()) {
            try {
                a = this.stream.read();
                this.closeAtEof(a);
            } catch (IOException e) {
                // A failing read releases the stream through the isPng path before the exception
                // is rethrown.
                this.closeWrapped();
                throw e;
            }
        }

        return a;
    }

    public int read (byte[] b, int off, int len) throws IOException {
        int a = -1;
        if(this.ensureOpen()) {
            try {
                a = this.stream.read(b, off, len);
                this.closeAtEof(a);
            } catch (IOException e) {
                this.closeWrapped();
                throw e;
            }
        }

        return a;
    }

    public int read (byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }
}
