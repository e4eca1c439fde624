package unnamed;

import android.os.LocaleList;

/**
 * Something that holds a list of locales, such as a configuration being built.
 */
public interface LocaleHolder {
    void setLocales(LocaleList locales);
}
