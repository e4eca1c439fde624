/*
 * Wraps an HTTP entity so it can be read more than once. Entities that are not repeatable or have
 * an unknown length are copied into memory at construction, and the getters and writeTo then serve
 * that copy; other entities are passed straight through to the wrapped one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.http.util.Args;

public class BufferedEntity extends EntityWrapper {

    public final byte[] content;

    public BufferedEntity(HttpEntity entity) throws IOException {
        super(entity);
        // A negative content length means unknown, so such entities are buffered even when
        // repeatable; a null content afterwards means every read is delegated.
        if (!entity.isRepeatable() || entity.getContentLength() < 0L) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            entity.writeTo(outputStream);
            outputStream.flush();
            this.content = outputStream.toByteArray();
        } else {
            this.content = null;
        }
    }

    public InputStream getContent() throws IOException {
        return content != null ? new ByteArrayInputStream(content) : super.getContent();
    }

    public long getContentLength() {
        return content != null ? content.length : super.getContentLength();
    }

    public boolean isChunked() {
        return content == null && super.isChunked();
    }

    /**
     * Always true: buffered content can be replayed, and unbuffered entities were already
     * repeatable.
     */
    public boolean isRepeatable() {
        return true;
    }

    public boolean isStreaming() {
        return content == null && super.isStreaming();
    }

    public void writeTo(OutputStream out) throws IOException {
        Args.notNull(out, "Output stream");
        if (content != null) {
            out.write(content);
        } else {
            super.writeTo(out);
        }
    }
}
