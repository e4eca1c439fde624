package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Locale helpers: text direction and the string forms that servers and settings take.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static boolean isRightToLeft(Locale locale) {
        return locale != null && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Language, then the country if there is one, joined by the separator: "en_US", "pt-BR", "de". */
    public static String toTag(Locale locale, char separator) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + separator + country;
    }

    public static String format(Locale locale) {
        return toTag(locale, '-');
    }

    /** The IETF BCP 47 tag, e.g. "en-US". */
    public static String getLanguageTag(Locale locale) {
        return locale.toLanguageTag();
    }

    /** The ISO 639 language code alone, e.g. "en". */
    public static String toLanguageCode(Locale locale) {
        return locale.getLanguage();
    }
}
