/*
 * Pools connections per route on top of AbstractPool, wrapping each new connection in an entry
 * that carries a sequential id, the pool's logger and its timeout settings. An entry counts as
 * reusable until its connection is closed.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ConnectionPool extends AbstractPool<Route, Connection, ConnectionEntry> {
    /**
     * Shared by every ConnectionPool instance, so entry ids keep rising across pools rather than
     * restarting for each pool.
     */
    public static final AtomicLong nextId2 = new AtomicLong();
    public final Logger6 logger = LoggerFactory.getLogger(ConnectionPool.class);
    public final long timeout;
    public final TimeUnit timeUnit;


    public ConnectionPool(Converter<Route, Connection> converter, int maxPerRoute, int maxTotal, long timeout, TimeUnit timeUnit) {
        super(converter, maxPerRoute, maxTotal);
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public ConnectionEntry create(Route route, Connection connection) {
        String l = Long.toString(nextId2.getAndIncrement());
        return new ConnectionEntry(this.logger, l, route, connection, this.timeout, this.timeUnit);
    }

    @Override
    public boolean isReusable(ConnectionEntry pooledValue) {
        return !pooledValue.getConnection().isClosed();
    }

    @Override
    public void onAcquired(PoolHandle<Route, Connection> handle) {
        super.onAcquired(handle);
    }

    @Override
    public void onReleased(PoolHandle<Route, Connection> handle) {
        super.onReleased(handle);
    }
}
