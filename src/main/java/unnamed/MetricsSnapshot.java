/*
 * Per-playback frame counters, duration and codec and content labels. copyTimestampTo copies them
 * between instances, and the copy constructor runs that copy from the source into the new object.
 */
package unnamed;

public class MetricsSnapshot extends CloudKeyedRecord {
    public long durationMillis;
    public int stalledFrames;
    public int bufferedFrames;
    public int droppedFrames;
    public int skippedFrames;
    public String codecName;
    public String contentType;

    public MetricsSnapshot() {
    }

    @Override
    public <T extends TimestampHolder> void copyTimestampTo(T other) {
        super.copyTimestampTo(other);
        if (other instanceof MetricsSnapshot) {
            MetricsSnapshot snapshot = (MetricsSnapshot) other;
            snapshot.cloudKey = cloudKey;
            snapshot.contentType = contentType;
            snapshot.codecName = codecName;
            snapshot.bufferedFrames = bufferedFrames;
            snapshot.droppedFrames = droppedFrames;
            snapshot.stalledFrames = stalledFrames;
            snapshot.skippedFrames = skippedFrames;
            snapshot.durationMillis = durationMillis;
        }
    }

    /**
     * Sum of the four frame counters. For example, 10 buffered, 2 dropped, 1 stalled and 0 skipped
     * gives 13.
     */
    public int totalFrames() {
        return bufferedFrames + droppedFrames + stalledFrames + skippedFrames;
    }

    public MetricsSnapshot(MetricsSnapshot version) {
        version.copyTimestampTo(this);
    }
}
