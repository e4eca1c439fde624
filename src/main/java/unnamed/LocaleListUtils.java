/*
 * Merges two locale lists into one, overlay first, dropping nulls and duplicates.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class LocaleListUtils {

    public static LocaleListCompat mergeLocales(
            LocaleListCompat overlayLocales, LocaleListCompat baseLocales) {
        // LinkedHashSet keeps first-seen order and drops repeats, so overlay [fr, en] and base
        // [en, de] give [fr, en, de].
        Set locales = new LinkedHashSet();

        for (int index = 0; index < overlayLocales.size() + baseLocales.size(); ++index) {
            Locale locale;
            if (index >= overlayLocales.size()) {
                locale = baseLocales.get(index - overlayLocales.size());
            } else {
                locale = overlayLocales.get(index);
            }

            if (locale != null) {
                locales.add(locale);
            }
        }

        return LocaleListCompat.forLocales((Locale[])locales.toArray(
                new Locale[locales.size()]));
    }

    public static LocaleListCompat mergeLocalesOrEmpty(
            LocaleListCompat overlayLocales, LocaleListCompat baseLocales) {
        // A null or empty overlay gives an empty list whatever the base holds, so base locales
        // never appear on their own.
        return overlayLocales == null || overlayLocales.isEmpty() ?
                LocaleListCompat.getEmpty() :
                mergeLocales(overlayLocales, baseLocales);
    }
}
