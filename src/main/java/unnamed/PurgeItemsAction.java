package unnamed;

import android.os.Bundle;

/**
 * Keeps the count of media items that the adding-items reminder last showed (itemsCount), so that
 * the count outlives the reminder service.
 */
public final class PurgeItemsAction implements ChallengeAction {

    /** The key_values row (BackupDatabase) that holds the count. */
    public static final long KEY_LAST_ITEMS_COUNT = 53L;

    public final Bundle args;

    public PurgeItemsAction(Bundle args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        int count = args.getInt("itemsCount");
        context.runInTransaction((db, syncContext) -> BackupDatabase.putLong(db, KEY_LAST_ITEMS_COUNT, count));
        return SyncResult.Ok;
    }
}
