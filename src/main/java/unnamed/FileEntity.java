/*
 * Request entity backed by a file. Its length is the file's current length, and every read opens a
 * fresh stream, so the same entity can be sent more than once.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileEntity extends AbstractEntity implements Cloneable {

    public final File file;

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    public FileEntity(File file, ContentType contentType) {
        // A null file is rejected here at construction, while a null content type simply leaves
        // the type unset.
        this.file = ArgChecks.notNull(file, "File");
        if (contentType != null) {
            setContentType(contentType.toString());
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public long getContentLength() {
        return this.file.length();
    }

    @Override
    public InputStream getContent() throws IOException {
        return new FileInputStream(this.file);
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        ArgChecks.notNull(outputStream, "Output stream");
        // Copies in 4096-byte chunks until read returns -1, then flushes. The file stream is
        // closed in finally even if a write throws; the output stream stays open for the caller.
        InputStream inputStream = new FileInputStream(this.file);
        try {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();
                    return;
                }
            }
        } finally {
            inputStream.close();
        }
    }
}
