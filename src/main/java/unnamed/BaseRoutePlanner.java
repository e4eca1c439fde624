package unnamed;

import org.apache.http.conn.UnsupportedSchemeException;

import java.net.InetAddress;
import org.apache.http.util.Args;

/**
 * Routes a request to its target with the port that the scheme gives when the target names none,
 * through the proxy that {@link #selectProxyHost} picks, from the local address in the request's
 * parameters. Secure when the target's scheme is https.
 */
public class BaseRoutePlanner implements HttpRoutePlanner {
    public final SchemePortResolver schemePortResolver;

    public BaseRoutePlanner(SchemePortResolver schemePortResolver) {
        this.schemePortResolver = schemePortResolver != null ? schemePortResolver : DefaultSchemePortResolver.INSTANCE;
    }

    @Override
    public HttpRoute determineRoute(HttpHost host, HttpRequestWrapper2 request, HttpContext context) throws ConnectionFailure {
        Args.notNull(host, "Target host");
        HttpHost target = host;
        if (host.getPort() <= 0) {
            try {
                target = new HttpHost(host.getHostName(), schemePortResolver.resolvePort(host), host.getSchemeName());
            } catch (UnsupportedSchemeException ex) {
                throw new ConnectionFailure(ex.getMessage());
            }
        }
        InetAddress local = request != null ? ConnRouteParams.getLocalAddress(request.getParams()) : null;
        boolean secure = target.getSchemeName().equalsIgnoreCase("https");
        HttpHost proxy = selectProxyHost(host, request, context);
        return proxy == null ? new HttpRoute(target, local, secure) : new HttpRoute(target, local, proxy, secure);
    }

    /** The proxy to reach the target through; none here, so routes are direct. */
    public HttpHost selectProxyHost(HttpHost target, HttpRequestWrapper2 request, HttpContext context) throws ConnectionFailure {
        return null;
    }
}
