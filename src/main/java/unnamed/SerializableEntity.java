package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * A body that is the Java serialization of an object, written afresh on each read.
 */
public class SerializableEntity extends AbstractEntity {

    public final Serializable object;

    public SerializableEntity(Serializable object) {
        this.object = ArgChecks.notNull(object, "Source object");
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    /**
     * Unknown (-1) until the object is written.
     */
    @Override
    public long getContentLength() {
        return -1;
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
        ObjectOutputStream out = new ObjectOutputStream(outputStream);
        out.writeObject(object);
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
