/*
 * Record that adds width, height, start and end times and a position to CloudKeyedRecord.
 * copyTimestampTo runs the parent copy first, then copies these five fields only when the target
 * is also a CopyableState, and the copy constructor fills itself through that same call.
 */
package unnamed;

public class CopyableState extends CloudKeyedRecord {
    public int height;
    public int width;
    public long startTime = Long.MIN_VALUE;
    public long endTime = Long.MIN_VALUE;
    public long position;

    public CopyableState() {
    }

    @Override
    public <T extends TimestampHolder> void copyTimestampTo(T target) {
        super.copyTimestampTo(target);
        if (target instanceof CopyableState) {
            CopyableState copyableState = (CopyableState) target;
            copyableState.startTime = this.startTime;
            copyableState.endTime = this.endTime;
            copyableState.position = this.position;
            copyableState.width = this.width;
            copyableState.height = this.height;
        }
    }

    /**
     * Fills this new instance from source by calling copyTimestampTo on source.
     */
    public CopyableState(CopyableState source) {
        source.copyTimestampTo(this);
    }
}
