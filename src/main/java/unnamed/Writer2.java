package unnamed;

import java.io.IOException;

/**
 * Writes a message's fields in the wire format.
 */
public interface Writer2 {
    /** Writes a MessageSet item: the type id and the message, which is a message or its bytes. */
    void writeMessageSetItem(int fieldNumber, Object value) throws IOException;
}
