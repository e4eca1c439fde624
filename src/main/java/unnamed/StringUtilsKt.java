/*
 * Kotlin-style string helpers. One gives the UTF-8 byte length of a string. The other gives a
 * same-length copy of a char array with every element set to '*'.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class StringUtilsKt {
    public static final long utf8Length(String str) {
        byte[] bytes;
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            bytes = str.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        } catch (Throwable unused) {
            // Any failure while encoding yields -1 instead of a length.
            return -1;
        }
        return bytes.length;
    }

    public static final char[] maskChars(char[] chars) {
        Intrinsics.checkNotNullParameter(chars, "<this>");
        char[] masked = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            masked[i] = '*';
        }
        return masked;
    }
}
