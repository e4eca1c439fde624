package unnamed;

import java.util.List;

public class MissingFieldsException2 extends RuntimeException {
  /**
   * partialMessage is ignored, and missingFields is always null.
   */
  public MissingFieldsException2(Message2 partialMessage) {
    super(
        "Message was missing required fields.  (Lite runtime could not determine which fields were "
            + "missing).");
    missingFields = null;
  }

  public final List<String> missingFields;

  /** Converts this exception to an {@link InvalidProtocolException}. */
  public InvalidProtocolException asInvalidProtocolBuffer() {
    // Only the message is carried over. This exception is not chained as the cause.
    return new InvalidProtocolException(this.getMessage());
  }
}
