/*
 * Holds descriptive fields for one media item on top of CloudKeyedRecord, and copies them together
 * with the inherited timestamp data through copyTimestampTo.
 */
package unnamed;

public final class MediaMetadata extends CloudKeyedRecord {
    /**
     * Stays at Long.MIN_VALUE until a sort key is assigned.
     */
    public long sortKey = Long.MIN_VALUE;
    public long dateAdded;
    public String title;
    public String path;
    public int width;
    public int height;
    public int rotation;

    public MediaMetadata() { }

    /**
     * Fills the new object through other's copyTimestampTo, so it receives both the inherited
     * fields and the local ones.
     */
    public MediaMetadata(MediaMetadata other) { other.copyTimestampTo(this); }

    @Override
    public <T extends TimestampHolder> void copyTimestampTo(T other) {
        super.copyTimestampTo(other);
        if (other instanceof MediaMetadata) {
            final MediaMetadata ai = (MediaMetadata) other;
            ai.cloudKey = cloudKey;
            ai.sortKey = sortKey;
            ai.title = title;
            ai.dateAdded = dateAdded;
            ai.width = width;
            ai.height = height;
            ai.rotation = rotation;
            ai.path = path;
        }
    }
}
