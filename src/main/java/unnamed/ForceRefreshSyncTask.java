/*
 * Inside a callback passed to runInTransaction, writes Long.MIN_VALUE under key 20 with
 * BackupDatabase.putLong and marks factory50 dirty on the sync context, then returns Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Forces a refresh of the questions list.
 */
public final class ForceRefreshSyncTask implements ChallengeAction {

    private static void runRefresh(SQLiteDatabase database, SyncContext context) {
        BackupDatabase.putLong(
            database, 20L, Long.MIN_VALUE
        );
        context.markDirty(FactoryRegistry.factory50);
    }

    @Override
    public SyncResult run(TaskContext context) {
        Logger3.info("ForceRefreshQuestionListSyncTask", "protect: force refresh questions list");
        context.runInTransaction((db, syncContext) -> runRefresh(db, syncContext));

        return SyncResult.Ok;
    }
}
