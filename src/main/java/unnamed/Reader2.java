package unnamed;

import com.google.protobuf.ByteString;
import java.io.IOException;

/**
 * Reads a message's fields from the wire format one at a time: the current field's tag and
 * number (Integer.MAX_VALUE at the end of input), then its value.
 */
public interface Reader2 {
    int getFieldNumber() throws IOException;

    int getTag();

    /** Skips the current field; false at an end-group tag. */
    boolean skipField() throws IOException;

    int readUInt32() throws IOException;

    long readInt64() throws IOException;

    long readFixed64() throws IOException;

    int readFixed32() throws IOException;

    ByteString readBytes() throws IOException;
}
