/*
 * Static wrappers over android.text.TextUtils for locale layout direction, HTML escaping and
 * empty-string checks.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public final class TextHelper {
    public static int getLayoutDirection(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }

    public static String encodeHtml(String str) {
        return TextUtils.htmlEncode(str);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
