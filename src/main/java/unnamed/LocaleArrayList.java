package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Locale list for platforms before API 24: the given locales in order, without nulls or repeats.
 */
public final class LocaleArrayList implements LocaleListBackend {
    private final Locale[] locales;
    private final String languageTags;

    public LocaleArrayList(Locale... given) {
        LinkedHashSet<Locale> unique = new LinkedHashSet<>();
        for (Locale locale : given) {
            if (locale == null) {
                throw new NullPointerException("list[" + unique.size() + "] is null");
            }
            unique.add(locale);
        }
        locales = unique.toArray(new Locale[0]);
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < locales.length; i++) {
            if (i > 0) tags.append(',');
            tags.append(locales[i].toLanguageTag());
        }
        languageTags = tags.toString();
    }

    @Override
    public Object getLocaleList() {
        return null;
    }

    @Override
    public Locale get(int index) {
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public boolean isEmpty() {
        return locales.length == 0;
    }

    @Override
    public int size() {
        return locales.length;
    }

    @Override
    public String toLanguageTags() {
        return languageTags;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleArrayList && Arrays.equals(locales, ((LocaleArrayList) other).locales);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(locales);
    }

    @Override
    public String toString() {
        return "[" + languageTags + "]";
    }
}
