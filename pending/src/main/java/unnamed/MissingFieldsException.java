package unnamed;

import java.util.List;

@SuppressWarnings("serial")
public class MissingFieldsException extends RuntimeException {

  /**
   * Always null; this runtime cannot tell which fields were missing.
   */
  public final List<String> missingFields = null;

  public MissingFieldsException(final MessageInstance m) {
    super("Message was missing required fields.  (Lite runtime could not "
        + "determine which fields were missing).");
  }

  /**
   * Keeps the same message text.
   */
  public InvalidMessageException toLiteException() {
    return new InvalidMessageException(getMessage());
  }
}
