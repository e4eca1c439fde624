/*
 * Pool entry for an HTTP route that tracks its lifetime in wall-clock milliseconds. A fixed expiry
 * is set at creation from the time-to-live, and updateExpiry can move the working deadline earlier
 * but never past that expiry. isExpired compares a time supplied by the caller with the deadline.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import org.apache.http.util.Args;

@Deprecated
public class Listener2 extends AbstractPoolEntry  {
    public final long created;
    public final long expiry;
    public long updated;
    public long deadline;

    public Listener2(final RequestHandler manager, final HttpRoute route, final long timeToLive, final TimeUnit timeUnit) {
        super(manager, route);
        Args.notNull(route, "HTTP route");
        this.created = System.currentTimeMillis();
        // Example: created at 1000 ms with 60 s to live gives expiry 61000; zero or negative
        // time-to-live means Long.MAX_VALUE.
        if (timeToLive > 0) {
            this.expiry = this.created + timeUnit.toMillis(timeToLive);
        } else {
            this.expiry = Long.MAX_VALUE;
        }
        this.deadline = this.expiry;
    }

    public final HttpSocketConnection getConnection() {
        return connection;
    }

    public final HttpRoute getRoute() {
        return route;
    }

    public boolean isExpired(final long n) {
        // n must be a millisecond timestamp on the same clock as System.currentTimeMillis.
        return n >= this.deadline;
    }

    public void updateExpiry(final long n, final TimeUnit timeUnit) {
        this.updated = System.currentTimeMillis();
        long deadline;
        if (n > 0L) {
            deadline = this.updated + timeUnit.toMillis(n);
        } else {
            deadline = Long.MAX_VALUE;
        }
        // With expiry 61000, updateExpiry(10, SECONDS) at 5000 gives deadline 15000, while
        // updateExpiry(0, ...) gives 61000 because the fixed expiry caps it.
        this.deadline = Math.min(this.expiry, deadline);
    }

    @Override
    public void close() {
        super.close();
    }
}
