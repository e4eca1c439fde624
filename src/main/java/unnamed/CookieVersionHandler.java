/*
 * Cookie "version" attribute handler: parse needs a non-null cookie, rejects a null value, and
 * stores the parsed integer.
 */
package unnamed;

import org.apache.http.util.Args;

@Deprecated
public class CookieVersionHandler
    extends PassThroughInterceptor
    implements Named2 {

    @Override
    public String getName() {
         return "version";
    }

    @Override
    public void parse(final MutableCookie cookie, final String value)
            throws TextException2 {
        Args.notNull(cookie, "Cookie");
        if (value == null) {
            throw new TextException2("Missing value for version attribute");
        }
        int version = 0;
        // For example, "1" gives 1, while "abc" or "1.0" fails to parse and leaves 0.
        try {
            version = Integer.parseInt(value);
        } catch (final NumberFormatException ignore) {
        }
        cookie.setVersion(version);
    }
}
