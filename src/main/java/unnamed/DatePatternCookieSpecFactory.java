/*
 * Supplies DatePatternCookieSpec instances in two ways: map builds a fresh spec from settings in a
 * KeyValueBundle, while get ignores its context and returns the single spec built in the
 * constructor.
 */
package unnamed;

import java.util.Collection;

@Deprecated
public class DatePatternCookieSpecFactory implements ResultMapper, CookieSpec {

    public final RecordStore cookieSpec;

    public DatePatternCookieSpecFactory() {
        // Default: null date patterns and single-header mode off.
        this(null, false);
    }

    public DatePatternCookieSpecFactory(final String[] datepatterns, final boolean oneHeader) {
        this.cookieSpec = new DatePatternCookieSpec(datepatterns, oneHeader);
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecordStore map(final KeyValueBundle bb) {
        if (bb != null) {
            String[] patterns = null;
            // The value must be a collection of strings and is copied into an array; when absent,
            // patterns stay null.
            final Collection<String> param = (Collection<String>) bb.getObject("http.protocol.cookie-datepatterns");
            if (param != null) {
                patterns = param.toArray(new String[param.size()]);
            }
            final boolean singleHeader = bb.getBoolean("http.protocol.single-cookie-header", false);
            return new DatePatternCookieSpec(patterns, singleHeader);
        } else {
            return new DatePatternCookieSpec();
        }
    }


    @Override
    public RecordStore get(final HttpContext nameValueList) {
        return cookieSpec;
    }

}
