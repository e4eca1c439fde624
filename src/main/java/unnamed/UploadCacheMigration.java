/*
 * When the PowerPolicy service reports needsMigration, runs clearUploadQueue in a transaction,
 * which only marks factory01 dirty on the sync context; the result is Ok either way.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class UploadCacheMigration implements ChallengeAction
{
    private static void clearUploadQueue(SQLiteDatabase database, SyncContext context)
    {
        context.markDirty(FactoryRegistry.factory01);
    }

    @Override
    public SyncResult run(TaskContext context)
    {
        PowerPolicy uploader = context.getService(PowerPolicy.class);
        if (uploader.needsMigration())
        {
            context.runInTransaction(UploadCacheMigration::clearUploadQueue);
        }
        return SyncResult.Ok;
    }
}
