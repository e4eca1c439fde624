/*
 * Runs a background thread that periodically asks an HTTP connection manager to close expired
 * connections, and also idle ones when the maximum idle time is positive. Construction only
 * creates the thread; start launches it, shutdown interrupts it and awaitTermination joins it for
 * a bounded time. Any exception ends the loop and is kept in lastException.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import org.apache.http.util.Args;

public final class IdleConnectionEvictor {
    public final HttpClientConnectionManager connectionManager;
    public final ThreadFactory threadFactory;
    public final Thread thread;
    public final long sleepTimeMillis;
    public final long maxIdleTimeMillis;

    /**
     * Volatile so other threads see the exception that stopped the loop; an interrupt during sleep
     * also arrives here as InterruptedException.
     */
    public volatile Exception lastException;

    public IdleConnectionEvictor(
            final HttpClientConnectionManager connectionManager,
            final ThreadFactory threadFactory,
            final long sleepTime, final TimeUnit sleepTimeUnit,
            final long maxIdleTime, final TimeUnit maxIdleTimeUnit) {
        this.connectionManager = Args.notNull(connectionManager, "Connection manager");
        this.threadFactory = threadFactory != null ? threadFactory : new EvictorThreadFactory();
        // A null unit means the value is already in milliseconds; 30 with TimeUnit.SECONDS becomes
        // 30000.
        this.sleepTimeMillis = sleepTimeUnit != null ? sleepTimeUnit.toMillis(sleepTime) : sleepTime;
        this.maxIdleTimeMillis = maxIdleTimeUnit != null ? maxIdleTimeUnit.toMillis(maxIdleTime) : maxIdleTime;
        this.thread = this.threadFactory.newThread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        Thread.sleep(sleepTimeMillis);
                        connectionManager.closeExpiredConnections();
                        // Zero or negative disables idle eviction and leaves only
                        // expired-connection cleanup.
                        if (maxIdleTimeMillis > 0) {
                            connectionManager.closeIdleConnections(maxIdleTimeMillis, TimeUnit.MILLISECONDS);
                        }
                    }
                } catch (Exception ex) {
                    lastException = ex;
                }
            }

        });
    }

    public IdleConnectionEvictor(
            final HttpClientConnectionManager connectionManager,
            final long sleepTime, final TimeUnit sleepTimeUnit,
            final long maxIdleTime, final TimeUnit maxIdleTimeUnit) {
        this(connectionManager, null, sleepTime, sleepTimeUnit, maxIdleTime, maxIdleTimeUnit);
    }

    public void start() {
        this.thread.start();
    }

    public void shutdown() {
        this.thread.interrupt();
    }

    public void awaitTermination(final long time, final TimeUnit tunit) throws InterruptedException {
        // A null unit treats time as milliseconds; a value of 0 waits without limit, as
        // Thread.join defines.
        this.thread.join((tunit != null ? tunit : TimeUnit.MILLISECONDS).toMillis(time));
    }

    public static class EvictorThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(final Runnable r) {
            final Thread t = new Thread(r, "Connection evictor");
            // A daemon thread, so the evictor never keeps the JVM alive.
            t.setDaemon(true);
            return t;
        }
    }
}
