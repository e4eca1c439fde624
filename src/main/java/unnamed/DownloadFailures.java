package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the media downloads that failed in this process and logs each with the running count.
 */
public final class DownloadFailures {
    public static final AtomicInteger count = new AtomicInteger();

    public static void record() {
        Logger5.warn("DownloadFailures", "media download failed, %d in this session", count.incrementAndGet());
    }
}
