package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the pooled HTTP connections; the idle connection evictor asks it to close expired ones and
 * those idle longer than a given time.
 */
public interface HttpClientConnectionManager {
    void closeExpiredConnections();

    void closeIdleConnections(long idleTime, TimeUnit unit);
}
