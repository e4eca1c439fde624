package unnamed;

import com.brirotix.provider.ProviderContract;

/**
 * Runs after SyncDeleteCloudCopyTask deleted items from the cloud of which some were to be removed
 * from their folders (flag 0x40000, set by DeleteMediaItemsTask): drops those items' device folder
 * entries, before the deletion's flag update clears the mark.
 */
public final class PostDeleteSyncTask implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction((db, syncContext) -> {
            SelectQuery removed = FileIdColumn.selectFrom(db).columns(FileIdColumn.ID)
                    .where(FileIdColumn.STATE.hasMaskedFlags(0x40000, 0));
            int count = QueryOrder.table().newDeleter(db).where(QueryOrder.MEDIA_ITEM_ID.in(removed)).execute();
            if (count != 0) {
                Logger5.info("PostDeleteSync", "removed device folder items count=%s", count);
                syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
            }
        });
        return SyncResult.Ok;
    }
}
