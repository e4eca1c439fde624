/*
 * Immutable pair of a long timestamp and a boolean flag, exposed through fields and getters.
 */
package unnamed;

public final class TimestampedFlag {

    public final long timestamp;
    public final boolean flag;

    public TimestampedFlag(long timestamp, boolean flag) {
        this.timestamp = timestamp;
        this.flag = flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean getFlag() {
        return flag;
    }
}
