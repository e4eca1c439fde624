package unnamed;

/**
 * How far the server's clock is ahead of this device's, in milliseconds, as the last response's
 * Date header showed; negative when the server is behind.
 */
public final class TimeOffset {
    public volatile long offset;

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * The server's time now, by this device's clock and the offset.
     */
    public long serverTimeMillis() {
        return System.currentTimeMillis() + offset;
    }
}
