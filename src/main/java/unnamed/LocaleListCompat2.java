/*
 * Builds a platform LocaleList from the given locales, keeping their order.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat2 {

    public static LocaleList forLocales(Locale[] locales) {
        return new LocaleList(locales);
    }
}
