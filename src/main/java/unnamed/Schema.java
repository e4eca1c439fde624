package unnamed;

import java.io.IOException;

/**
 * How the messages of one class are written, compared, merged, sized and read from the wire
 * format (the reader and writer that the message schemas use).
 */
public interface Schema<T> {
    void writeTo(T message, Writer2 writer) throws IOException;

    void mergeFrom(T message, Reader2 reader, ExtensionRegistry extensionRegistry) throws IOException;

    void mergeFrom(T message, T other);

    boolean equals(T message, T other);

    int hashCode(T message);

    boolean isInitialized(T message);

    T newInstance();

    void makeImmutable(T message);

    int getSerializedSize(T message);
}
