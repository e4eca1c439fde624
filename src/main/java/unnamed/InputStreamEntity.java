package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A body read once from a stream. A negative length means unknown: the stream is then copied to
 * its end.
 */
public class InputStreamEntity extends AbstractEntity {

    public final InputStream content;
    public final long length;

    public InputStreamEntity(InputStream content, long length, ContentType contentType) {
        this.content = ArgChecks.notNull(content, "Source input stream");
        this.length = length;
        if (contentType != null) {
            setContentType(contentType.toString());
        }
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public long getContentLength() {
        return length;
    }

    @Override
    public InputStream getContent() {
        return content;
    }

    /**
     * Copies at most length bytes (all of them when the length is unknown), then closes the source
     * stream; the output stream stays open.
     */
    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        ArgChecks.notNull(outputStream, "Output stream");
        try {
            byte[] buffer = new byte[4096];
            long remaining = length;
            int read;
            while ((remaining < 0 || remaining > 0)
                    && (read = content.read(buffer, 0, remaining < 0 ? buffer.length : (int) Math.min(buffer.length, remaining))) != -1) {
                outputStream.write(buffer, 0, read);
                if (remaining > 0) {
                    remaining -= read;
                }
            }
        } finally {
            content.close();
        }
    }

    @Override
    public boolean isStreaming() {
        return true;
    }
}
