/*
 * Holds one static method that takes a LocaleHolder and a LocaleList and throws a
 * NullPointerException when called.
 */
package unnamed;

import android.os.LocaleList;

public final class LocaleListApplier {

    public static void applyLocales(final LocaleHolder target, final LocaleList localeList) {
        throw null;
    }
}
