package unnamed;

import java.util.Locale;

/**
 * Turns strings into map keys that compare the same however they were written.
 */
public final class StringKeys {
    private StringKeys() {
    }

    /**
     * Null becomes ""; otherwise the text is trimmed, lower-cased and stripped of trailing slashes,
     * so "https://A.com/" and "https://a.com" give one key.
     */
    public static String normalize(String value) {
        if (value == null) {
            return "";
        }
        String key = value.trim().toLowerCase(Locale.ROOT);
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }
}
