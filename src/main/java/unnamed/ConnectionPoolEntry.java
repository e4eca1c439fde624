/*
 * A deprecated pool entry that pairs a ConnectionRoute with an HttpSocketConnection and adds
 * logging on close and on expiry. The base PoolEntry holds the id, route, connection and time to
 * live. Each entry also builds its own RouteTracker from the route it was given.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@Deprecated
public class ConnectionPoolEntry extends PoolEntry<ConnectionRoute, HttpSocketConnection> {

    public final Logger6 logger;
    /**
     * Built once from the constructor's route; getConnection returns its toRoute(), while
     * getConnectionObject returns the base entry's route.
     */
    public final RouteTracker wrapper;

    public ConnectionPoolEntry(
            final Logger6 logger,
            final String id,
            final ConnectionRoute route,
            final HttpSocketConnection conn,
            final long timeToLive,
            final TimeUnit tunit) {
        super(id, route, conn, timeToLive, tunit);
        this.logger = logger;
        this.wrapper = new RouteTracker(route);
    }

    @Override
    public void close() {
        final HttpSocketConnection connection = getPooledConnection();
        try {
            connection.close();
        } catch (final IOException ex) {
            this.logger.info("I/O error closing connection", ex);
        }
    }

    @Override
    public boolean isClosed() {
        final HttpSocketConnection conn = getPooledConnection();
        return !conn.isOpen();
    }

    @Override
    public boolean isExpired(final long now) {
        // The base class decides expiry against now; this override only adds a log line when the
        // entry has expired.
        final boolean expired = super.isExpired(now);
        if (expired && this.logger.isDebugEnabled()) {
            this.logger.trace("Connection " + this + " expired @ " + new Date(getExpiry()));
        }
        return expired;
    }

    public ConnectionRoute getConnection() {
        return wrapper.toRoute();
    }

    public ConnectionRoute getConnectionObject() {
        return getRoute();
    }

    public RouteTracker getWrapper() {
        return wrapper;
    }

}
