/*
 * Wraps a Bundle of arguments for adding a cover to a MiDrive (cover item id, MiDrive id and cover
 * position bytes), then queues work with them under the ACTION_ADD_MI_DRIVE_COVER action.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class MiDriveCoverArgs {
    public final String coverItemIdKey = "coverItemId";
    public final String miDriveIdKey = "miDriveId";
    public final String coverPositionKey = "coverPosition";
    public final Bundle args;

    public MiDriveCoverArgs() {
        this(null);
    }

    public MiDriveCoverArgs(Bundle args) {
        // A null Bundle is replaced by a fresh one, so the setters always have a Bundle to write
        // to.
        this.args = args == null ? new Bundle() : args;
    }

    public MiDriveCoverArgs setCoverItemId(long coverItemId) {
        this.args.putLong("coverItemId", coverItemId);
        return this;
    }

    public MiDriveCoverArgs setCoverPosition(byte[] coverPosition) {
        this.args.putByteArray("coverPosition", coverPosition);
        return this;
    }

    public long getCoverItemId() {
        // Long.MIN_VALUE marks an id that was never set, because containsKey is checked before
        // reading; getMiDriveId works the same way.
        return this.args.containsKey("coverItemId") ? this.args.getLong("coverItemId") : Long.MIN_VALUE;
    }

    public byte[] getCoverPosition() {
        // Returns null when no position was stored.
        return this.args.getByteArray("coverPosition");
    }

    public long getMiDriveId() {
        return this.args.containsKey("miDriveId") ? this.args.getLong("miDriveId") : Long.MIN_VALUE;
    }

    public MiDriveCoverArgs setMiDriveId(long miDriveId) {
        this.args.putLong("miDriveId", miDriveId);
        return this;
    }

    public void startAddCover(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_ADD_MI_DRIVE_COVER", this.args);
    }
}
