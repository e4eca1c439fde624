package unnamed;

import java.net.InetAddress;
import org.apache.http.util.Args;

/**
 * Follows a connection on its way to the target of a planned route: nothing is reached until the
 * connection to the target is made.
 */
public final class RouteTracker {
    public final HttpHost targetHost;
    public final InetAddress localAddress;
    public boolean connected;
    public boolean secure;

    public RouteTracker(ConnectionRoute route) {
        this.targetHost = Args.notNull(route, "Route").getTargetHost();
        this.localAddress = route.getLocalAddress();
    }

    /** The connection has reached the target directly. */
    public void connectTarget(boolean secure) {
        Args.check(!connected, "Already connected");
        this.connected = true;
        this.secure = secure;
    }

    /** The route reached so far, or null before the connection is made. */
    public ConnectionRoute toRoute() {
        return connected ? new HttpRoute(targetHost, localAddress, secure) : null;
    }
}
