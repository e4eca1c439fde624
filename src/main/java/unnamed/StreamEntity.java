/*
 * HTTP entity wrapper that reports an unknown length and no content encoding. A streaming wrapped
 * entity gets one LazyInputStream, created on the first getContent and returned on later calls. A
 * non-streaming one gets a new wrapper on each call. writeTo copies getContent in 2048-byte chunks
 * and then closes it.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.util.Args;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps another entity and serves its content through a {@link LazyInputStream}.
 */
public class StreamEntity extends HttpEntityWrapper {

    public final StreamTransform listener;
    public InputStream cachedContent;

    public StreamEntity(HttpEntity entity, StreamTransform listener) {
        super(entity);
        this.listener = listener;
    }

    @Override
    public long getContentLength() {
        // -1 is the HttpEntity value for an unknown content length.
        return -1;
    }

    @Override
    public Header getContentEncoding() {
        // No encoding header is reported, even if the wrapped entity has one.
        return null;
    }

    @Override
    public InputStream getContent() throws IOException {
        // A streaming entity's content can be obtained only once, so its wrapped stream is cached
        // and returned again.
        if (wrappedEntity.isStreaming()) {
            if (cachedContent == null) {
                cachedContent = openWrappedStream();
            }

            return cachedContent;
        } else {
            return openWrappedStream();
        }
    }

    public final InputStream openWrappedStream() throws IOException {
        InputStream source = wrappedEntity.getContent();
        return new LazyInputStream(source, listener);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        Args.notNull(out, "Output stream");
        InputStream inputStream = getContent();
        try {
            // Copies 2048 bytes at a time until read returns -1.
            byte[] buffer = new byte[2048];
            int l;
            while ((l = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, l);
            }
        } finally {
            // Closed even when writing fails; for a streaming entity this closes the cached stream
            // that getContent returns later.
            inputStream.close();
        }
    }

}
