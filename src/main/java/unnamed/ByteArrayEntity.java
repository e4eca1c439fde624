package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;

/**
 * A body held in memory. It is repeatable: each read starts again at the first byte.
 */
public class ByteArrayEntity extends AbstractEntity {

    public final byte[] content;

    /**
     * A null content type leaves the entity without one.
     */
    public ByteArrayEntity(byte[] content, ContentType contentType) {
        this.content = ArgChecks.notNull(content, "Source byte array");
        if (contentType != null) {
            setContentType(contentType.toString());
        }
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        ArgChecks.notNull(outputStream, "Output stream");
        outputStream.write(content);
        outputStream.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
