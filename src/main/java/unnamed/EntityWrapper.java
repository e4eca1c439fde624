package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.http.util.Args;

/**
 * An entity that passes every call on to the entity it wraps, for subclasses to change some of
 * them.
 */
public class EntityWrapper implements HttpEntity {
    public final HttpEntity wrappedEntity;

    public EntityWrapper(HttpEntity wrappedEntity) {
        this.wrappedEntity = Args.notNull(wrappedEntity, "Wrapped entity");
    }

    @Override
    public boolean isRepeatable() {
        return wrappedEntity.isRepeatable();
    }

    @Override
    public boolean isChunked() {
        return wrappedEntity.isChunked();
    }

    @Override
    public long getContentLength() {
        return wrappedEntity.getContentLength();
    }

    @Override
    public RecordId getContentType() {
        return wrappedEntity.getContentType();
    }

    @Override
    public RecordId getContentEncoding() {
        return wrappedEntity.getContentEncoding();
    }

    @Override
    public InputStream getContent() throws IOException {
        return wrappedEntity.getContent();
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        wrappedEntity.writeTo(outstream);
    }

    @Override
    public boolean isStreaming() {
        return wrappedEntity.isStreaming();
    }
}
