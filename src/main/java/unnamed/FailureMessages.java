package unnamed;

/**
 * The text of a failed comparison: the message, then the expected and the actual value.
 */
public final class FailureMessages {
    private FailureMessages() {
    }

    public static String format(String message, Object expected, Object actual) {
        String prefix = (message != null && !message.isEmpty()) ? message + " " : "";
        return prefix + "expected:<" + expected + "> but was:<" + actual + ">";
    }
}
