/*
 * Builds a debug section named "Locale (on device)" holding the default locale as
 * language-country, such as "en-US", the time zone ID with its root-locale display name, and the
 * current date.
 */
package unnamed;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocaleDebugInfo implements NamedCallable {
    @Override
    public KeyValueBuilder call() {
        Locale defaultLocale = Locale.getDefault();
        TimeZone timeZone = TimeZone.getDefault();
        return new KeyValueBuilder()
                .put("locale",
                        defaultLocale.getLanguage() + '-' + defaultLocale.getCountry())
                .put("time zone",
                        timeZone.getID() + "; " + timeZone.getDisplayName(Locale.ROOT))
                .put("current date", new Date());
    }
    @Override
    public String getName() {
        return "Locale (on device)";
    }
}
