package unnamed;

import java.util.concurrent.TimeUnit;
import org.apache.http.util.Args;

/**
 * A pooled connection C for a route T, with the id that the pool gave it and the time after which
 * it may not be reused (never, for a time to live of 0 or less).
 */
public abstract class PoolEntry<T, C> {
    public final String id;
    public final T route;
    public final C conn;
    public final long created;
    public final long expiry;

    public PoolEntry(String id, T route, C conn, long timeToLive, TimeUnit tunit) {
        Args.notNull(route, "Route");
        Args.notNull(conn, "Connection");
        Args.notNull(tunit, "Time unit");
        this.id = id;
        this.route = route;
        this.conn = conn;
        this.created = System.currentTimeMillis();
        this.expiry = timeToLive > 0 ? created + tunit.toMillis(timeToLive) : Long.MAX_VALUE;
    }

    public C getPooledConnection() {
        return conn;
    }

    public T getRoute() {
        return route;
    }

    public long getExpiry() {
        return expiry;
    }

    public boolean isExpired(long now) {
        return now >= expiry;
    }

    public abstract boolean isClosed();

    public abstract void close();

    @Override
    public String toString() {
        return "[id:" + id + "][route:" + route + "][expiry:" + expiry + "]";
    }
}
