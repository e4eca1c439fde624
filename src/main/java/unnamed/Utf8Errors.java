package unnamed;

/**
 * Messages for characters that cannot be written as UTF-8.
 */
public final class Utf8Errors {
    private Utf8Errors() {
    }

    /** Describes why the code point cannot be encoded. */
    public static String describe(int code) {
        String hex = "0x" + Integer.toHexString(code);
        if (code > 0x10FFFF) {
            return "Illegal character point (" + hex + ") to output; the largest is 0x10FFFF";
        }
        if (code >= 0xD800 && code <= 0xDBFF) {
            return "Unmatched first part of surrogate pair (" + hex + ")";
        }
        if (code >= 0xDC00 && code <= 0xDFFF) {
            return "Unmatched second part of surrogate pair (" + hex + ")";
        }
        return "Illegal character point (" + hex + ") to output";
    }
}
