/*
 * Holds an ordered locale list behind a LocaleListBackend. On API 24 and up forLocales wraps a
 * platform LocaleList; below that it uses a LocaleArrayList. Every query, equality and hash call
 * is passed on to that backend. forLanguageTags splits a comma-separated string and parses each
 * part with Locale.forLanguageTag, while Api21Impl holds locale-matching helpers.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built once at class load from zero locales and shared by getEmpty and forLanguageTags.
     */
    public static final LocaleListCompat EMPTY = forLocales();
    public final LocaleListBackend list;

    public LocaleListCompat(LocaleListBackend backend) {
        this.list = backend;
    }

    public static LocaleListCompat forLocales(Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= 24) {
            return wrap(Api24Impl.create(localeArr));
        }
        return new LocaleListCompat(new LocaleArrayList(localeArr));
    }

    // Accepts both "-" and "_" as separators between language, country and variant.
    public static Locale parseLanguageTag(String str) {
        // The hyphen is checked first, so "en-US_x" splits only on "-" into "en" and "US_x". The
        // -1 limit keeps trailing empty parts, so "en-" gives language "en" with an empty country.
        if (str.contains("-")) {
            String[] parts = str.split("-", -1);
            // Parts beyond the third are ignored, so "a-b-c-d" gives variant "c".
            if (parts.length > 2) {
                return new Locale(parts[0], parts[1], parts[2]);
            }
            if (parts.length > 1) {
                return new Locale(parts[0], parts[1]);
            }
            if (parts.length == 1) {
                return new Locale(parts[0]);
            }
        } else {
            if (!str.contains("_")) {
                return new Locale(str);
            }
            String[] parts = str.split("_", -1);
            if (parts.length > 2) {
                return new Locale(parts[0], parts[1], parts[2]);
            }
            if (parts.length > 1) {
                return new Locale(parts[0], parts[1]);
            }
            if (parts.length == 1) {
                return new Locale(parts[0]);
            }
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + str + "]");
    }

    public static LocaleListCompat forLanguageTags(String str) {
        // Null or empty input returns the shared EMPTY instance instead of building a new list.
        if (str == null || str.isEmpty()) {
            return getEmpty();
        }
        String[] split = str.split(",", -1);
        Locale[] localeArr = new Locale[split.length];
        for (int i = 0; i < localeArr.length; i++) {
            // Each part is parsed as a BCP 47 tag, not with parseLanguageTag above.
            localeArr[i] = Api21Impl.parseLocale(split[i]);
        }
        return forLocales(localeArr);
    }

    public static LocaleListCompat getEmpty() {
        return EMPTY;
    }


    public static LocaleListCompat wrap(LocaleList localeList) {
        return new LocaleListCompat(new LocaleListWrapper(localeList));
    }

    public Locale get(int i) {
        return list.get(i);
    }

    @Override
    public boolean equals(Object obj) {
        // Two lists are equal only when their backends compare equal, and hashCode uses the same
        // backend.
        return (obj instanceof LocaleListCompat) && list.equals(((LocaleListCompat) obj).list);
    }

    public boolean isEmpty() {
        return this.list.isEmpty();
    }

    public int size() {
        return this.list.size();
    }

    public String toLanguageTags() {
        return this.list.toLanguageTags();
    }

    @Override
    public int hashCode() {
        return this.list.hashCode();
    }

    public Object unwrap() {
        return this.list.getLocaleList();
    }

    @Override
    public String toString() {
        return this.list.toString();
    }

    public static class Api21Impl {
        public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

        public static Locale parseLocale(String str) {
            return Locale.forLanguageTag(str);
        }

        public static boolean isPseudoLocale(Locale locale) {
            for (Locale pseudoLocale : PSEUDO_LOCALES) {
                if (pseudoLocale.equals(locale)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The two locales must share a language, and a pseudo-locale matches only an equal locale.
         * Then scripts are compared when the first locale has one; otherwise its country must be
         * empty or equal. When neither locale has a script, this is asymmetric: "en" against
         * "en-GB" matches, but "en-GB" against "en" does not.
         */
        public static boolean isSameLocale(Locale locale, Locale locale2) {
            if (locale.equals(locale2)) {
                return true;
            }
            if (!locale.getLanguage().equals(locale2.getLanguage())) {
                return false;
            }
            if (isPseudoLocale(locale) || isPseudoLocale(locale2)) {
                return false;
            }
            String localeScript = LocaleCompat2.getLocaleScript(locale);
            if (localeScript.isEmpty()) {
                String country = locale.getCountry();
                return country.isEmpty() || country.equals(locale2.getCountry());
            }
            return localeScript.equals(LocaleCompat2.getLocaleScript(locale2));
        }
    }

    public static class Api24Impl {
        public static LocaleList create(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }
}
