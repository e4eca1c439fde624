/*
 * Handles the secure cookie attribute. Parsing marks the cookie secure whatever the value, and
 * matching rejects secure cookies for non-secure origins.
 */
package unnamed;

public class SecureCookieHandler extends PassThroughInterceptor implements Named2 {

    @Override
    public boolean match(final StoredRecord cookie, final RouteTarget origin) {
        ArgChecks.notNull(cookie, "Cookie");
        ArgChecks.notNull(origin, "Cookie origin");
        // A non-secure cookie matches any origin.
        return !cookie.isSecure() || origin.isSecure();
    }

    @Override
    public String getName() {
        return "secure";
    }

    @Override
    public void parse(final MutableCookie cookie, final String value) throws TextException2 {
        ArgChecks.notNull(cookie, "Cookie");
        cookie.setSecure(true);
    }

}
