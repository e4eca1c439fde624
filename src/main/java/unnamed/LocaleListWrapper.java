/*
 * Adapts android.os.LocaleList to the LocaleListSource interface by delegating each call to the
 * wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListSource {
    public final LocaleList localeList;

    /**
     * Takes Object and casts it, so anything other than a LocaleList throws ClassCastException
     * here.
     */
    public LocaleListWrapper(Object localeList) {
        this.localeList = (LocaleList) localeList;
    }

    @Override
    public String toLanguageTags() {
        return this.localeList.toLanguageTags();
    }

    @Override
    public Object getLocaleList() {
        return this.localeList;
    }

    @Override
    public boolean equals(Object obj) {
        // Casts obj to LocaleListSource and compares the unwrapped lists, so two wrappers of equal
        // lists are equal.
        return this.localeList.equals(((LocaleListSource) obj).getLocaleList());
    }

    @Override
    public Locale get(int i) {
        return this.localeList.get(i);
    }

    @Override
    public int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public int size() {
        return this.localeList.size();
    }

    @Override
    public String toString() {
        return this.localeList.toString();
    }
}
