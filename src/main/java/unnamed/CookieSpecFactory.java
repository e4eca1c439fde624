/*
 * Builds date-pattern record stores: the constructor makes one store that every get call returns,
 * while map builds a new store for each call from the date patterns held in a parameter bundle.
 */
package unnamed;

import java.util.Collection;

@Deprecated
public class CookieSpecFactory implements ResultMapper, CookieSpec {

    public final RecordStore cookieSpec;

    public CookieSpecFactory() {
        this(null);
    }

    public CookieSpecFactory(final String[] datepatterns) {
        this.cookieSpec = new DateRecordStore(datepatterns);
    }

    @Override
    public RecordStore map(final KeyValueBundle params) {
        if (params != null) {
            @SuppressWarnings("unchecked")
            final Collection<String> param = (Collection<String>) params
                    .getObject("http.protocol.cookie-datepatterns");
            // Stays null when the bundle has no pattern entry, so the store is built with null
            // patterns, as the no-argument constructor also does.
            String[] patterns = null;
            if (param != null) {
                patterns = param.toArray(new String[param.size()]);
            }
            return new DateRecordStore(patterns);
        }
        // With no bundle, the store's own no-argument constructor is used instead.
        return new DateRecordStore();
    }

    @Override
    public RecordStore get(final HttpContext context) {
        // The shared instance built in the constructor is returned.
        return this.cookieSpec;
    }
}
