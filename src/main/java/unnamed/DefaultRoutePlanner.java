/*
 * Chooses the HTTP route for a request. A route forced in the request parameters wins outright.
 * Otherwise the target's scheme is looked up in the registry, and its layered flag decides whether
 * the route is secure. The route then goes direct, or through the default proxy from the
 * parameters, bound to any configured local address.
 */
package unnamed;

import java.net.InetAddress;
import org.apache.http.util.Args;

@Deprecated
public class DefaultRoutePlanner implements HttpRoutePlanner {
    public final Options schemeRegistry;

    public DefaultRoutePlanner(Options schreg) {
        Args.notNull(schreg, "Scheme registry");
        this.schemeRegistry = schreg;
    }

    @Override
    public HttpRoute determineRoute(HttpHost target, HttpRequestWrapper2 request, HttpContext context) throws ConnectionFailure {
        Args.notNull(request, "HTTP request");
        // This check comes before the target check, so a forced route is returned even when target
        // is null.
        HttpRoute route = ConnRouteParams.getForcedRoute(request.getParams());
        if (route != null) {
            return route;
        }
        Preconditions2.checkNotNull(target, "Target host");
        InetAddress local = ConnRouteParams.getLocalAddress(request.getParams());
        HttpHost proxy = ConnRouteParams.getDefaultProxy(request.getParams());
        Scheme schm;
        try {
            schm = this.schemeRegistry.getScheme(target.getSchemeName());
        } catch (IllegalStateException ex) {
            throw new ConnectionFailure(ex.getMessage());
        }
        boolean secure = schm.isLayered();
        if (proxy == null) {
            return new HttpRoute(target, local, secure);
        }
        return new HttpRoute(target, local, proxy, secure);
    }
}
