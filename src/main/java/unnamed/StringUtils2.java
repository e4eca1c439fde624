package unnamed;

import kotlin.text.StringsKt;

/**
 * The string functions that the descriptor code calls in their compiled form: the variants with
 * defaultsMask take the default (false) for ignoreCase where its bit is set.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /** Bit 1 of defaultsMask: ignoreCase takes its default. */
    public static boolean startsWith(String string, String prefix, boolean ignoreCase, int defaultsMask, Object marker) {
        return StringsKt.startsWith(string, prefix, (defaultsMask & 2) == 0 && ignoreCase);
    }

    public static String removePrefix(String string, String prefix) {
        return StringsKt.removePrefix(string, prefix);
    }

    /** Bit 2 of defaultsMask: ignoreCase takes its default. */
    public static String replace(String string, char oldChar, char newChar, boolean ignoreCase, int defaultsMask, Object marker) {
        return StringsKt.replace(string, oldChar, newChar, (defaultsMask & 4) == 0 && ignoreCase);
    }
}
