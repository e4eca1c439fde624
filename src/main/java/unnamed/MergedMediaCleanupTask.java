/*
 * A sync task that, while the device is not discharging, updates flags on the media item IDs its
 * retrier reports as pending, inside one database transaction. Every path returns SyncResult.Ok,
 * including the skipped ones.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class MergedMediaCleanupTask implements ChallengeAction {
    
    public final UploadRetrier provider;

    public MergedMediaCleanupTask(UploadRetrier provider) {
        this.provider = provider;
    }

    private static void deleteItemsByIds(
            long[] ids,
            SQLiteDatabase db,
            SyncContext context) {

        MediaItemMergeHelper.updateMediaItemFlags(
                db,
                context,
                Utilities.toLongList(ids),
                -1,
                34);
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        Context context = taskContext.getContext();
        BatteryInfo batteryInfo = new BatteryInfo(context);
        // On battery, the skip is reported and no work is done.
        if (batteryInfo.isDischarging()) {
            TaskSkipNotifier.notifySkipped();
            return SyncResult.Ok;
        }

        long[] items = this.provider.pendingIds();
        // A null ID array means there is nothing to update, so upload preferences are not saved
        // either.
        if (items == null) {
            return SyncResult.Ok;
        }

        UploadPreferences.saveUploadPrefs(taskContext);

        // The ID array is captured by the lambda and handed to the helper along with the
        // transaction's database and sync context.
        taskContext.runInTransaction((db, syncContext) -> deleteItemsByIds(items, db, syncContext));

        return SyncResult.Ok;
    }
}
