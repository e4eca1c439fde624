/*
 * Holds a long timestamp that can be copied onto any other holder.
 */
package unnamed;

public abstract class TimestampHolder {

    public long timestamp;

    public <T extends TimestampHolder> void copyTimestampTo(T target) {
        target.timestamp = timestamp;
    }
}
