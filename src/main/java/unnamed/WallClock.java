package unnamed;

/**
 * Wall-clock time in milliseconds since the epoch, the time base of File.lastModified().
 */
public final class WallClock implements Clock {
    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
