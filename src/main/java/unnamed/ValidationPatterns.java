package unnamed;

import java.util.regex.Pattern;

/**
 * Patterns that entered codes are checked against.
 */
public final class ValidationPatterns {
    /** A complete challenge code: six digits. */
    public static final Pattern pattern = CodePatterns.SIX_DIGIT_CODE;

    private ValidationPatterns() {
    }
}
