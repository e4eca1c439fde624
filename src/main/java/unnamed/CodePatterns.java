/*
 * Holds a compiled pattern that matches exactly six ASCII digits.
 */
package unnamed;

import java.util.regex.Pattern;

public final class CodePatterns {
    private final static int CODE_DIGITS = 6;
    public final static Pattern SIX_DIGIT_CODE =
            Pattern.compile("^[0-9]{" + CODE_DIGITS + "}$");
}
