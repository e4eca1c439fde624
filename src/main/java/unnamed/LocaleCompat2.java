/*
 * Finds a locale's script, filling it in from likely subtags when the locale leaves it out. On API
 * 24 and later it goes through ICU's ULocale; on older releases it calls libcore's
 * ICU.addLikelySubtags by reflection, with the Method resolved once in the static initializer.
 */
package unnamed;

import android.icu.util.ULocale;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Helper for accessing features in {@link Locale}.
 */
public final class LocaleCompat2 {
    public static Method addLikelySubtagsMethod;

    static {
        // The lookup runs only below API 24; if it fails, the IllegalStateException aborts class
        // initialization and the class becomes unusable.
        if(Build.VERSION.SDK_INT < 24) {
            try {
                Class<?> icuClass = Class.forName("libcore.icu.ICU");
                addLikelySubtagsMethod = icuClass.getMethod("addLikelySubtags", Locale.class);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Returns the script for a locale if the locale specifies it, or the likely script if it is missing
     */
    public static String getLocaleScript(Locale locale) {
        if (Build.VERSION.SDK_INT >= 24) {
            Object uLocale = ULocaleHelper.forLocale(locale);
            uLocale = ULocaleHelper.addLikelySubtags(uLocale);
            // For example zh-TW expands to zh-Hant-TW, giving Hant.
            return ULocaleHelper.getScript3(uLocale);
        } else {
            try {
                // If the call fails the original locale is kept, and its script may be the empty
                // string.
                locale = (Locale) addLikelySubtagsMethod.invoke(null, locale);
            } catch (InvocationTargetException e) {
                Log.w("ICUCompat", e);
            } catch (IllegalAccessException e) {
                Log.w("ICUCompat", e);
            }
            return LocaleScriptHelper.getScript2(locale);
        }
    }

    public static class ULocaleHelper {
        public static String getScript3(Object uLocale) {
            return ((ULocale) uLocale).getScript();
        }

        public static ULocale addLikelySubtags(Object uLocale) {
            return ULocale.addLikelySubtags((ULocale) uLocale);
        }

        public static ULocale forLocale(Locale locale) {
            return ULocale.forLocale(locale);
        }
    }

    public static class LocaleScriptHelper {
        public static String getScript2(Locale locale) {
            return locale.getScript();
        }
    }
}
