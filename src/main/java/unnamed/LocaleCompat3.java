package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

public final class LocaleCompat3 {

    /**
     * Holds calls that use LocaleManager; they are only invoked on API 33 and above.
     */
    public static class LocaleManagerApi33 {
        public static LocaleList getApplicationLocales2(Object localeManager) {
            return ((LocaleManager) localeManager).getApplicationLocales();
        }

        public static LocaleList getSystemLocales2(Object localeManager) {
            return ((LocaleManager) localeManager).getSystemLocales();
        }

    }

    /**
     * Returns the current locales for the app.
     *
     * @param context The context used to get the LocaleManager from.
     *
     * @return The current locales for the app, or an empty list if the locale manager is unavailable.
     */
    public static LocaleListCompat getAppLocales(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            final Object systemService = getSystemLocaleService(context);
            if (systemService != null) {
                return LocaleListCompat.wrap(LocaleManagerApi33.getApplicationLocales2(systemService));
            }
        } else {
            // Below API 33, the locales come from app storage as language tags.
            return LocaleListCompat.forLanguageTags(AppLocaleStorage.readLocales(context));
        }
        // Reached only on API 33 and above when the locale service is null.
        return LocaleListCompat.getEmpty();
    }

    public static Object getSystemLocaleService(final Context context) {
        // "locale" is the service name for LocaleManager.
        return context.getSystemService("locale");
    }
}
