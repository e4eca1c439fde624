package unnamed;

/**
 * Case-insensitive string tests, null-safe: a null string matches nothing.
 */
public final class CaseInsensitiveStrings {
    private CaseInsensitiveStrings() {
    }

    /** True when a equals b, ignoring case. */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    /** True when s ends with suffix, ignoring case. */
    public static boolean endsWithIgnoreCase(String s, String suffix) {
        return s != null && suffix != null && s.length() >= suffix.length()
                && s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** True when s starts with prefix, ignoring case. */
    public static boolean startsWithIgnoreCase(String s, String prefix) {
        return s != null && prefix != null && s.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
