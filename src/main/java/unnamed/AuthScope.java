package unnamed;

import org.apache.http.util.Args;
import org.apache.http.util.LangUtils;

import java.util.Locale;

/**
 * Authentication scope consisting of a host name, a port, a realm name and an authentication scheme name
 */
public class AuthScope {
    /**
     * Null host and port -1 make every part a wildcard, so this scope matches any other.
     */
    public static final AuthScope ANY = new AuthScope(null, -1);

    /**
     * Wildcard sentinels are null and -1; match() compares them by reference, which works because
     * they are null.
     */
    public static final String ANY_HOST = null;
    public static final int ANY_PORT = -1;
    public static final String ANY_REALM = null;
    public static final String ANY_SCHEME = null;

    public final String scheme;
    public final String realm;
    public final String host;
    public final int port;
    public final HttpHost httpHost;

    /**
     * Creates a new authentication scope for the specified host, port, any realm and any scheme.
     *
     * @param host host the authentication scope is effective for. May be {@code null} in case the scope applies to any host
     * @param port port the authentication scope is effective for. May be negative in case the scope applies to any port
     */
    public AuthScope(final String host, final int port) {
        this(host, port, ANY_REALM, ANY_SCHEME);
    }

    /**
     * Creates a new authentication scope for the given HTTP host, any realm and scheme.
     *
     * @param httpHost target {@link HttpHost} the authentication scope is effective for.
     */
    public AuthScope(final HttpHost httpHost) {
        this(httpHost, ANY_REALM, ANY_SCHEME);
    }

    /**
     * Creates a new credentials scope for the given HTTP host, realm and authentication scheme.
     *
     * @param httpHost target {@link HttpHost} the authentication scope is effective for.
     * @param realm    authentication realm. May be {@code null} in case the scope applies to any realm.
     * @param scheme   authentication scheme. May be {@code null} in case the scope applies to any scheme.
     */
    public AuthScope(final HttpHost httpHost, final String realm, final String scheme) {
        Args.notNull(httpHost, "Host");
        // The host is lower-cased and the scheme upper-cased, so both compare case-insensitively,
        // while the realm stays case-sensitive. A negative port becomes -1.
        this.host = httpHost.getHostName().toLowerCase(Locale.ROOT);
        this.port = httpHost.getPort() < 0 ? -1 : httpHost.getPort();
        this.realm = realm == null ? ANY_REALM : realm;
        this.scheme = scheme == null ? ANY_SCHEME : scheme.toUpperCase(Locale.ROOT);
        this.httpHost = httpHost;
    }

    /**
     * Creates a new authentication scope with the given host, port, realm, and authentication scheme.
     *
     * @param host   host the authentication scope is effective for. May be {@code null} in case the scope applies to any host
     * @param port   port the authentication scope is effective for. May be negative in case the scope applies to any port
     * @param realm  authentication realm. May be {@code null} in case the scope applies to any realm.
     * @param scheme authentication scheme. May be {@code null} in case the scope applies to any scheme.
     */
    public AuthScope(final String host, final int port, final String realm, final String scheme) {
        this.host = host == null ? ANY_HOST : host.toLowerCase(Locale.ROOT);
        this.port = port < 0 ? ANY_PORT : port;
        this.realm = realm == null ? ANY_REALM : realm;
        this.scheme = scheme == null ? ANY_SCHEME : scheme.toUpperCase(Locale.ROOT);
        this.httpHost = null;
    }

    /**
     * @return the host. May be {@code null} in case the scope applies to any host
     */
    public String getHost() {
        return host;
    }

    /**
     * @return target {@link HttpHost} the authentication scope is effective for
     * or {@code null} if this object was instantiated with host name and port
     * as opposed to HTTP target host.
     */
    public HttpHost getHttpHost() {
        return httpHost;
    }

    /**
     * @return the port. May be ANY_PORT in case the scope applies to any port.
     */
    public int getPort() {
        return port;
    }

    /**
     * @return the scheme. May be {@code null} in case the scope applies to any scheme.
     */
    public String getScheme() {
        return scheme;
    }

    /**
     * Tests if the authentication scopes match.
     *
     * @return the match factor. Negative value signifies no match. Non-negative signifies a match.
     * The greater the returned value the closer the matching:<br>
     * <ul>
     *     <li>If scheme matched: add 1;</li>
     *     <li>If realm matched: add 2;</li>
     *     <li>If port matched: add 4;</li>
     *     <li>If host matched: add 8.</li>
     * </ul>
     * <p>A part that differs still matches if either scope applies to any value of it.</p>
     */
    public int match(final AuthScope that) {
        // Equal parts score even when both are wildcards, so ANY against ANY scores 15. Example:
        // same host, port 443 and scheme, but realm r against any realm, scores 1 + 0 + 4 + 8 =
        // 13.
        int factor = 0;
        if (LangUtils.equals(this.scheme, that.scheme)) {
            factor += 1;
        } else {
            if (this.scheme != ANY_SCHEME && that.scheme != ANY_SCHEME) {
                return -1;
            }
        }
        if (LangUtils.equals(this.realm, that.realm)) {
            factor += 2;
        } else {
            if (this.realm != ANY_REALM && that.realm != ANY_REALM) {
                return -1;
            }
        }
        if (this.port == that.port) {
            factor += 4;
        } else {
            if (this.port != ANY_PORT && that.port != ANY_PORT) {
                return -1;
            }
        }
        if (LangUtils.equals(this.host, that.host)) {
            factor += 8;
        } else {
            if (this.host != ANY_HOST && that.host != ANY_HOST) {
                return -1;
            }
        }
        return factor;
    }

    /**
     * httpHost is not compared, so a scope built from an HttpHost equals one built from the same
     * host and port. Any other type falls back to identity and is unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuthScope)) {
            return super.equals(o);
        }
        final AuthScope that = (AuthScope) o;
        return LangUtils.equals(host, that.host) &&
                port == that.port &&
                LangUtils.equals(realm, that.realm) &&
                LangUtils.equals(scheme, that.scheme);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals.
        int hash = 17;
        hash = LangUtils.hashCode(hash, host);
        hash = LangUtils.hashCode(hash, port);
        hash = LangUtils.hashCode(hash, realm);
        hash = LangUtils.hashCode(hash, scheme);
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        if (scheme != null) {
            buffer.append(scheme.toUpperCase(Locale.ROOT));
            buffer.append(' ');
        }
        if (realm != null) {
            buffer.append('\'');
            buffer.append(realm);
            buffer.append('\'');
        } else {
            buffer.append("<any realm>");
        }
        if (host != null) {
            buffer.append('@');
            buffer.append(host);
            if (port >= 0) {
                buffer.append(':');
                buffer.append(port);
            }
        }
        return buffer.toString();
    }

}
