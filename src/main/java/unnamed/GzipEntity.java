package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the wrapped body gzip-compressed, chunked, with "Content-Encoding: gzip".
 */
public class GzipEntity extends EntityWrapper {

    public GzipEntity(HttpEntity entity) {
        super(entity);
    }

    @Override
    public RecordId getContentEncoding() {
        return new RecordId("Content-Encoding", "gzip");
    }

    /**
     * Unknown (-1): the compressed size shows only once it is written.
     */
    @Override
    public long getContentLength() {
        return -1;
    }

    @Override
    public boolean isChunked() {
        return true;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writeTo(bytes);
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        ArgChecks.notNull(outputStream, "Output stream");
        GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
        wrappedEntity.writeTo(gzip);
        gzip.finish();
    }
}
