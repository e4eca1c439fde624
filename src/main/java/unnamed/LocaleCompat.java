/*
 * Reads and writes a Configuration's locales across API levels. From API 24 the full LocaleList is
 * used; below that, only the single configuration.locale.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

public final class LocaleCompat {
    /**
     * Keeps the API 24 calls in their own class, which is only reached behind the SDK checks
     * below.
     */
    public static class Api24Impl {
        public static LocaleList getLocales(Configuration configuration) {
            return configuration.getLocales();
        }

        public static void setLocales(Configuration configuration, LocaleListCompat locales) {
            configuration.setLocales((LocaleList) locales.unwrap());
        }
    }

    public static LocaleListCompat getAppLocales(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= 24) {
            return LocaleListCompat.wrap(Api24Impl.getLocales(configuration));
        }
        return LocaleListCompat.forLocales(configuration.locale);
    }

    public static void setAppLocales(Configuration configuration, LocaleListCompat localeList) {
        if (Build.VERSION.SDK_INT >= 24) {
            Api24Impl.setLocales(configuration, localeList);
        } else if (!localeList.isEmpty()) {
            configuration.setLocale(localeList.get(0));
        }
    }
}
