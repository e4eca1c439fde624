package unnamed;

import org.apache.http.conn.UnsupportedSchemeException;

/**
 * Finds the port to connect to for a host, from its own port or its scheme's default.
 */
public interface SchemePortResolver {
    int resolvePort(HttpHost host) throws UnsupportedSchemeException;
}
