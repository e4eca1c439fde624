/*
 * Accepts new-features content and reports the locale used.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSettable {
    void setContent(NewFeaturesDescription newFeaturesDescription);

    Locale getLocale();
}
