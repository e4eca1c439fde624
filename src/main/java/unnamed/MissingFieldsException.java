/*
 * An unchecked exception for a protobuf lite message that lacks required fields. It carries a
 * fixed message, because the lite runtime cannot tell which fields were missing. toLiteException
 * turns it into an InvalidProtocolBufferException with the same text.
 */
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import java.util.List;

@SuppressWarnings("serial")
public class MissingFieldsException extends RuntimeException {

  public final List<String> missingFields = null;

  public MissingFieldsException(final MessageLite m) {
    super("Message was missing required fields.  (Lite runtime could not "
        + "determine which fields were missing).");
  }

  public InvalidProtocolBufferException toLiteException() {
    return new InvalidProtocolBufferException(getMessage());
  }
}
