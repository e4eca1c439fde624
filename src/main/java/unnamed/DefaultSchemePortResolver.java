/*
 * Returns the port for a host: a positive explicit port wins; otherwise the scheme name, compared
 * case-insensitively, gives 80 for http and 443 for https, and any other scheme throws
 * UnsupportedSchemeException.
 */
package unnamed;

import org.apache.http.conn.UnsupportedSchemeException;
import org.apache.http.util.Args;

public class DefaultSchemePortResolver implements SchemePortResolver {
    public static final DefaultSchemePortResolver INSTANCE = new DefaultSchemePortResolver();

    @Override
    public int resolvePort(final HttpHost host)throws UnsupportedSchemeException {
        Args.notNull(host, "HTTP host");
        final int port = host.getPort();
        // A port of 0 or below counts as unset, so a port of -1 falls through to the scheme
        // lookup.
        if (port > 0) {
            return port;
        }
        final String name = host.getSchemeName();
        if (name.equalsIgnoreCase("http")) {
            return 80;
        }
        if (name.equalsIgnoreCase("https")) {
            return 443;
        }
        throw new UnsupportedSchemeException(name + " protocol is not supported");
    }
}
