package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Null-tolerant string helpers. The case-insensitive checks compare in place rather than building
 * lowercased copies.
 */
public class StringUtils {
    /**
     * Empty string array
     * **/
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Compares 2 Strings.
     * @param a first String.
     * @param b second String.
     * @return 0 if both are nuls, -1 if just a is null, 1 if just b is null, otherwise compares them ignoring case.
     */
    public static int compare(final String a, final String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareToIgnoreCase(b);
    }

    /**
     * Check if string1 contains string2 ignoring case, just like String.toLowerCase().contains(char),
     * - but will not produce a new lowercase instance of string1.
     *
     */
    public static boolean containsIgnoreCase(CharSequence string1, CharSequence string2) {
        if (string1 == null || string2 == null) return false;
        int len = string2.length();
        // If string2 is longer, max is negative and the loop never runs. An empty string2 matches
        // at index 0, so any non-null string1 returns true.
        int max = string1.length() - len;
        for (int i = 0; i <= max; i++) {
            if (regionMatches2(string1, true, i, string2, 0, len)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replace null string with an empty one ("")
     *
     */
    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    /**
     * Compares to objects
     * @return if a equals b
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Check if two CharSequences are equals ignoring case.
     *
     */
    public static boolean equalsIgnoreCase(CharSequence string1, CharSequence string2) {
        // The same reference, including two nulls, counts as equal.
        if (string1 == string2) {
            return true;
        }
        // Checking lengths first keeps regionMatches2 inside both sequences.
        return string1 != null && string2 != null && string1.length() == string2.length()
                && regionMatches2(string1, true, 0, string2, 0, string2.length());
    }

    /**
     * Makes a new String from utf-8 bytes.
     *
     */
    public static String fromUtf8(byte[] bytes) {
        // A null array throws NullPointerException.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Check if CharSequence is null, empty or only whitespace.
     *
     */
    public static boolean isBlank(CharSequence str) {
        // BLANK must match the whole input, so "" and all-whitespace text count as blank.
        return str == null || Patterns2.BLANK.matcher(str).matches();
    }

    /**
     * Check if CharSequence is null or empty
     *
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Concatenates strings, using separator as delimiter.
     *
     */
    public static String join(String separator, Collection<?> pieces) {
        // Null elements are appended as "null". An empty collection gives "", and a null
        // collection throws.
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object piece : pieces) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(piece);
        }
        return sb.toString();
    }

    /**
     * Concatenates strings, using separator as delimiter.
     *
     */
    public static String join(String separator, String... pieces) {
        if (pieces.length == 0) {
            return "";
        }

        // A single element is returned as is, so a lone null gives null rather than the text
        // "null".
        if (pieces.length == 1) {
            return pieces[0];
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String piece : pieces) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }

            sb.append(piece);
        }
        return sb.toString();
    }

    public static boolean regionMatches2(CharSequence one, boolean ignoreCase,
                                          int toffset, CharSequence two, int ooffset, int len) {
        // Two Strings go to String.regionMatches, which returns false for out-of-range offsets.
        // The loop below throws IndexOutOfBoundsException instead.
        if (one instanceof String && two instanceof String) {
            return ((String) one).regionMatches(ignoreCase, toffset, (String) two, ooffset, len);
        }

        int tempLen = len;
        int tempToffset = toffset;
        int tempOoffset = ooffset;

        while (tempLen-- > 0) {
            char char1 = one.charAt(tempToffset++);
            char char2 = two.charAt(tempOoffset++);
            if (char1 == char2) {
                continue;
            }

            // Both case foldings are tried because some characters match only after lowercasing,
            // not uppercasing.
            if (ignoreCase) {
                if (Character.toUpperCase(char1) == Character.toUpperCase(char2)) {
                    continue;
                }

                if (Character.toLowerCase(char1) == Character.toLowerCase(char2)) {
                    continue;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Repeats a String the given number of times.
     */
    public static String repeat(String str, int times) {
        // Exact capacity avoids regrowth. Zero times gives "", and a negative count throws from
        // the capacity.
        StringBuilder sb = new StringBuilder(str.length() * times);
        for (int i = 0; i < times; i++) {
            sb.append(str);
        }

        return sb.toString();
    }

    /**
     * Check if string1 starts with string2 ignoring case.
     *
     */
    public static boolean startsWithIgnoreCase(CharSequence string1, CharSequence string2) {
        // The length guard keeps the region check inside string1.
        if (string1 != null && string2 != null && string2.length() <= string1.length()) {
            return regionMatches2(string1, true, 0, string2, 0, string2.length());
        }

        return false;
    }

    /**
     * Removes all combining marks (such as accents) from the string and lower-cases the result.
     * @param string the string containing accent characters
     * @return a new lower-case String without combining marks
     */
    public static String stripAccents(String string) {
        // Only separate marks are removed, so a precomposed "é" (U+00E9) stays. A null string
        // throws.
        return toLowerCaseRoot(Patterns2.COMBINING_MARKS.matcher(string).replaceAll(""));
    }

    /**
     * Sets characters of the String to lower case.
     *
     */
    public static String toLowerCaseRoot(String string) {
        // A fixed Locale.US keeps results the same on every device; for example, a Turkish locale
        // would map "I" to a dotless i.
        return string == null ? null : string.toLowerCase(Locale.US);
    }

    /**
     * Makes a new utf-8 byte array from a String.
     *
     */
    public static byte[] toUtf8Bytes(String string) {
        // A null string throws NullPointerException.
        return string.getBytes(StandardCharsets.UTF_8);
    }

    public interface Patterns2 {
        /* Pattern to match blank space. */
        Pattern BLANK = Pattern.compile("^\\s*$", 0);

        /* Pattern to match combining marks */
        Pattern COMBINING_MARKS = Pattern.compile("\\p{M}+");
    }
}
