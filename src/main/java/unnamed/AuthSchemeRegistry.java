/*
 * Maps scheme names, lower-cased, to factories and builds auth schemes from them. lookup does not
 * build a scheme at once: it returns a provider that calls createAuthScheme later, using the
 * parameters of the request found in the context it is given. The factories are kept in a
 * ConcurrentHashMap that register and createAuthScheme share.
 */
package unnamed;

import org.apache.http.config.Lookup;
import org.apache.http.util.Args;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public final class AuthSchemeRegistry implements Lookup<AuthSchemeProvider> {
    public final ConcurrentHashMap<String, AuthSchemeFactory> schemes = new ConcurrentHashMap<>();

    public MediaLoader createAuthScheme(String name, KeyValueBundle params) throws IllegalStateException {
        Args.notNull(name, "Name");
        // Lower-casing with Locale.ENGLISH matches the key that register stores, so "Basic" and
        // "BASIC" find the same factory. The fixed locale keeps the key the same whatever the
        // default locale is.
        AuthSchemeFactory factory = this.schemes.get(name.toLowerCase(Locale.ENGLISH));
        if (factory != null) {
            return factory.a(params);
        }
        throw new IllegalStateException("Unsupported authentication scheme: " + name);
    }

    @Override
    public AuthSchemeProvider lookup(String name) {
        // The name is only captured here, so an unregistered name fails with IllegalStateException
        // when b runs, not when lookup is called.
        return new AuthSchemeProvider() {
            @Override
            public MediaLoader b(HttpContext context) {
                // The cast needs the "http.request" entry to be a HttpRequestWrapper2; any other
                // type throws ClassCastException.
                HttpRequestWrapper2 request = (HttpRequestWrapper2) context.a("http.request");
                return AuthSchemeRegistry.this.createAuthScheme(name, request.getParams());
            }
        };
    }

    public void register(String name, AuthSchemeFactory factory) {
        Args.notNull(name, "Name");
        Args.notNull(factory, "Authentication scheme factory");
        this.schemes.put(name.toLowerCase(Locale.ENGLISH), factory);
    }
}
