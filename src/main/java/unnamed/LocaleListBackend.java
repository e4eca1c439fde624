package unnamed;

import java.util.Locale;

/**
 * What LocaleListCompat keeps its locales in: a platform LocaleList (LocaleListWrapper) or, before
 * API 24, a plain array (LocaleArrayList).
 */
public interface LocaleListBackend {
    Object getLocaleList();

    Locale get(int index);

    boolean isEmpty();

    int size();

    String toLanguageTags();
}
