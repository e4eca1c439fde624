/*
 * Unchecked exception for a message that lacks required fields, which can be turned into a
 * protobuf InvalidProtocolBufferException.
 */
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;
import java.util.List;

public class MissingFieldsException2 extends RuntimeException {
  public MissingFieldsException2(Message2 partialMessage) {
    super(
        "Message was missing required fields.  (Lite runtime could not determine which fields were "
            + "missing).");
    // Always null, since the message text says the missing fields could not be determined.
    missingFields = null;
  }

  public final List<String> missingFields;

  /** Converts this exception to an {@link InvalidProtocolBufferException}. */
  public InvalidProtocolBufferException asInvalidProtocolBuffer() {
    // Only the message text is carried over; this exception is not attached as the cause.
    return new InvalidProtocolBufferException(this.getMessage());
  }
}
