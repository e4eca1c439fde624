/*
 * Removes the media of a set of device folders. It first turns off syncing for those folders, then
 * finds the media items they contain and deletes them, including their cloud copies. The result is
 * Ok whether or not any items were found.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class RemoveItemsOperation implements ChallengeAction {

    public RemoveItemsOperation(FolderSelection store) {
        this.store = store;
    }

    public final FolderSelection store;

    @Override
    public SyncResult run(TaskContext taskContext) {
        // Sync is switched off, with its notification skipped, before the items are looked up.
        new DeviceFolderSyncToggle(new SyncFolderOptions().setDeviceFolderIds(store.getFolderIds()).setDeviceFolderSyncState(false).setSkipNotification(true)).run(taskContext);

        SQLiteDatabase database = taskContext.getDatabase();
        DeviceFolder[] folders = DeviceFoldersDbHelper.getFoldersByIds(database, store.getFolderIds());
        LocalMediaRecord[] items = loadItems(database, folders);
        if (items == null) {
            return SyncResult.Ok;
        }
        applyItemOptions(taskContext, items);
        return SyncResult.Ok;
    }

    public static LocalMediaRecord[] loadItems(SQLiteDatabase database, DeviceFolder[] folders) {
        // Folder ids are taken from the rows the database returned, not directly from the
        // selection.
        long[] ids = new long[folders.length];
        for (int i = 0; i < folders.length; i++) {
            ids[i] = folders[i].id;
        }

        List<Long> folderIds = QueryOrder.query(database).where(QueryOrder.FOLDER_ID.in(ids)).queryLongList(QueryOrder.MEDIA_ITEM_ID);
        // This list holds media item ids; when it is empty, null is returned so run can stop
        // without deleting.
        if (folderIds.isEmpty()) {
            return null;
        }

        QueryBuilder2 where = new QueryBuilder2().whereIn("media_item_id", folderIds);
        return DeviceFolderItemDbHelper.queryMediaItems(database, where);
    }

    public static void applyItemOptions(TaskContext taskContext, LocalMediaRecord[] items) {
        long[] ids = new long[items.length];
        for (int i = 0; i < items.length; i++) {
            ids[i] = items[i].id;
        }

        // The delete covers cloud copies, shows its notification, skips analytics and marks the
        // items as cancelled.
        new DeleteMediaItemsTask(new DeleteMediaItemsBuilder()
                .setMediaItemIds(ids)
                .setDeleteCloudCopy(true)
                .setFromFoldersScreen(true)
                .setSkipNotification(false)
                .setSkipAnalytics(true)
                .setMarkAsCancelled(true)
        ).run(taskContext);

    }
}
