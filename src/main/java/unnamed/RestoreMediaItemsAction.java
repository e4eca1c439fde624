package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Brings media items back from recently deleted: their deletion time and the recently-deleted
 * flag (65536) are cleared and the restore flag (64) is set, which makes MediaRestoreSyncTask
 * ask the server to restore their cloud copies; the cloud copy is wanted again (2), as the delete
 * had cleared it, and an item with a cloud id is in the cloud again (1).
 */
public final class RestoreMediaItemsAction implements ChallengeAction, DatabaseTransaction {

    public final RestoreMediaItemsArgs args;

    public RestoreMediaItemsAction(RestoreMediaItemsArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        if (args.getMediaItemIds().length != 0) {
            context.runInTransaction(this);
        }
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        long[] ids = args.getMediaItemIds();
        FileIdColumn.table().update(db)
                .set(new EntryBuilder().putLong(FileIdColumn.DELETED_ON, 0L))
                .where(FileIdColumn.ID.in(ids))
                .execute();
        // An item that has a cloud copy is in the cloud again (1) before it is wanted there, so no upload is queued for it.
        FileIdColumn.table().update(db)
                .set(new EntryBuilder().put(FileIdColumn.STATE, FileIdColumn.STATE.bitOr(1)))
                .where(FileIdColumn.ID.in(ids).and(FileIdColumn.CLOUD_ID.isNotNull()))
                .execute();
        MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, Utilities.toLongList(ids), 64 | 2, 65536 | 64 | 2);
        syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        syncContext.markDirty(FactoryRegistry.factory18);
    }
}
