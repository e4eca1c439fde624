package unnamed;

import java.net.InetAddress;
import org.apache.http.util.Args;

/**
 * The route settings that request parameters may carry: a route forced on every request, the
 * local address to connect from and the default proxy.
 */
@Deprecated
public final class ConnRouteParams {
    public static final String FORCED_ROUTE = "http.route.forced-route";
    public static final String LOCAL_ADDRESS = "http.route.local-address";
    public static final String DEFAULT_PROXY = "http.route.default-proxy";

    private ConnRouteParams() {
    }

    public static HttpRoute getForcedRoute(KeyValueBundle params) {
        return (HttpRoute) Args.notNull(params, "Parameters").getObject(FORCED_ROUTE);
    }

    public static InetAddress getLocalAddress(KeyValueBundle params) {
        return (InetAddress) Args.notNull(params, "Parameters").getObject(LOCAL_ADDRESS);
    }

    public static HttpHost getDefaultProxy(KeyValueBundle params) {
        return (HttpHost) Args.notNull(params, "Parameters").getObject(DEFAULT_PROXY);
    }
}
