/*
 * Deletes the local and/or cloud copies of media items as a task, one at a time across all
 * instances. deleteItems first gathers candidates, either from an explicit id list sorted by
 * processItem or from a folder filtered by collectDeletable. It then walks the collection and
 * midrive rows of the chosen items through one shared writer. Next it applies the state changes in
 * one transaction and marks the content URIs dirty in a second. Last, it may show a notification
 * built by buildDeleteNotification. The lists filled during the query pass are the only data
 * handed to the database transaction.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.ArrayList;
import java.util.List;

public class DeleteMediaItemsTask implements ChallengeAction {

    private static final String TAG = "DeleteMediaItems";

    /**
     * Static, so it is shared by every task instance; deleteItems is also synchronized on the
     * instance itself.
     */
    public static final Object lock = new Object();

    public final DeleteMediaItemsBuilder settings;
    public final Handler handler;

    public DeleteMediaItemsTask(DeleteMediaItemsBuilder settings) {
        this.settings = settings;
        handler = Handlers.main();
    }

    @Override
    public SyncResult run(TaskContext context) {
        synchronized (lock) {
            return deleteItems(context);
        }
    }

    /**
     * Always returns SyncResult.Ok once it finishes; exceptions from the queries or transactions
     * are not caught here.
     */
    public final synchronized SyncResult deleteItems(TaskContext context) {
        Keys keys = settings.getFromScreen();
        // For example, with both copies checked and abort set, flags is 2 | 8 | 0xc000 = 0xc00a.
        int flags = buildFlags();
        List deviceItems = new ArrayList<>();
        List cloudItems = new ArrayList<>();
        // && binds before ||, so this is true when both copies are checked or when
        // isAllowFullDelete is set on its own.
        boolean deleteEverywhere = settings.isDeleteCloudCopy() && settings.isDeleteLocalCopy() || settings.isAllowFullDelete();
        boolean isDeleteLocalChecked = settings.isDeleteLocalCopy();
        boolean isDeleteCloudChecked = settings.isDeleteCloudCopy();
        // cloudOnly and localOnly exclude each other, and both are false when both boxes are
        // checked or when neither is.
        boolean cloudOnly = isDeleteCloudChecked && !isDeleteLocalChecked;
        boolean localOnly = isDeleteLocalChecked && !isDeleteCloudChecked;
        // Long.MIN_VALUE marks "no folder".
        boolean hasFolder = settings.getFolderId() != Long.MIN_VALUE;
        boolean markAsCancelled = settings.isMarkAsCancelled();
        ArrayList mediaItemIds = new ArrayList<>();
        ArrayList mediaItemsToDeleteInCloud = new ArrayList<>();
        ArrayList mediaItemsToDeleteLater = new ArrayList<>();
        ArrayList mediaItemsToDeleteDeviceLater = new ArrayList<>();
        ArrayList mediaItemsToRemoveFromFolders = new ArrayList<>();
        // An explicit id list takes priority over the folder. With neither, mediaItemIds stays
        // empty, the later updates match nothing and no notification is shown.
        if (settings.getMediaItemIds().length != 0) {
            // Only rows whose STATE has bit 2 or bit 8 are read. The processItem parameter names
            // differ from the lists passed: cloudOnly arrives as isDeleteLateOn, localOnly as
            // isDeleteDeviceLateOn, mediaItemsToRemoveFromFolders as
            // mediaItemsToDeleteInPermanent, and mediaItemIds as mediaItemsWithoutClientCloudId.
            // flags becomes clearFlags, and 10 becomes maskFlags.
            FileIdColumn.query(context.getDatabase())
                    .where(FileIdColumn.ID.in(settings.getMediaItemIds()).and(FileIdColumn.STATE.hasAnyFlag(10)))
                    .select(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.OWNER_ID, FileIdColumn.MEDIA_TYPE, FileIdColumn.STATE))
                    .forEach(item -> processItem(isDeleteLocalChecked, deviceItems, isDeleteCloudChecked, cloudItems, cloudOnly, mediaItemsToDeleteLater, localOnly, mediaItemsToDeleteDeviceLater, mediaItemsToRemoveFromFolders, flags, 10, deleteEverywhere, mediaItemsToDeleteInCloud, mediaItemIds, keys, item));
        } else if (hasFolder) {
            // Every item in the folder is read with no state filter here; collectDeletable decides
            // which of them count.
            QueryOrder.query(context.getDatabase())
                    .join(DeviceFolderItemTable.mediaJoinSource())
                    .where(QueryOrder.FOLDER_ID.equal(settings.getFolderId()))
                    .select(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.OWNER_ID, FileIdColumn.MEDIA_TYPE, FileIdColumn.STATE))
                    .forEach(item -> collectDeletable(localOnly, cloudOnly, deleteEverywhere, mediaItemsToDeleteInCloud, mediaItemIds, item));
        }

        Logger3.debug(TAG, "deleting media items: count=%s", mediaItemIds.size());

        // items being deleted are also taken out of their collections and midrives
        LiveValue writer = new LiveValue<>();
        // Both this query and the midrive query below feed the same writer, and each matching row
        // is logged and then passed to writer.remove.
        CollectionItemsTable.createTable(context.getDatabase())
                .join(CollectionItemsTable.newCollectionItemsQuery())
                .where(CollectionItemsTable.MEDIA_ITEM_ID.in(mediaItemIds).and(CollectionItemsTable.STATE.hasMaskedFlags(0, 8)))
                .select(new BaseQuery<>(new Column[]{CollectionItemsTable.COLLECTION_ID, CollectionItemsTable.MEDIA_ITEM_ID, CollectionsContract.NAME}))
                .forEachWith(writer, (target, cursor) -> removeFromCollection(target, cursor))
                .execute();
        MiDriveItemsTable.getWritableTable(context.getDatabase())
                .join(MiDriveItemsTable.createMiDriveColumnValues())
                .where(MiDriveItemsTable.MEDIA_ITEM_ID.in(mediaItemIds).and(MiDriveItemsTable.DESIRED_STATE.equal(1L)))
                .select(new BaseQuery<>(new Column[]{MiDriveItemsTable.MI_DRIVE_ID, MiDriveItemsTable.MEDIA_ITEM_ID, ColumnSet.NAME}))
                .forEachWith(writer, (target, cursor) -> removeFromMidrive(target, cursor))
                .execute();

        // Runs only after both query passes, because it consumes the lists they filled.
        context.runInTransaction((db, syncContext) -> updateDatabase(mediaItemsToDeleteLater, mediaItemsToDeleteDeviceLater, mediaItemsToRemoveFromFolders, markAsCancelled, mediaItemsToDeleteInCloud, isDeleteLocalChecked, mediaItemIds, flags, isDeleteCloudChecked, deleteEverywhere, hasFolder, db, syncContext));
        // Marking the URIs dirty is kept in its own transaction, after the data changes have run.
        context.runInTransaction((db, syncContext) -> updateSchema(db, syncContext));

        // deviceItems and cloudItems are filled only on the id-list path, so on the folder path
        // both counts are zero.
        if (mediaItemIds.size() > 0 && !settings.isSkipNotification() && !settings.isMarkAsPermanentlyDeleted()) {
            context.getUi().builder()
                    .setSubtitle(buildDeleteNotification(settings, context.isForeground(), mediaItemIds.size(), deviceItems.size(), cloudItems.size()))
                    .setOnClickCallback(activity -> openSidebar(activity))
                    .show();
        }
        return SyncResult.Ok;
    }

    // region Helpers

    public final int buildFlags() {
        // Each checked option ORs in its own bits: cloud copy 2, local copy 8, abort 0xc000.
        int flags = 0;
        if (settings.isDeleteCloudCopy()) {
            flags |= 2;
        }
        if (settings.isDeleteLocalCopy()) {
            flags |= 8;
        }
        if (settings.isAbortSaveFile()) {
            flags |= 0xc000;
        }
        return flags;
    }

    /**
     * Mask 0x23 covers bits 0x1, 0x2 and 0x20. The result is true only when 0x2 is set and the
     * other two are clear: 0x2 gives true, 0x3 and 0x22 give false.
     */
    public static boolean isDeletingState(int flags) {
        return (flags & 0x23) == 2;
    }

    /**
     * True when bit 0x1 is set and 0x2 is clear, e.g. 5 & 3 = 1 gives true, while 3 gives false.
     */
    public static boolean isRemoteOnlyState(int flags) {
        return (flags & 3) == 1;
    }

    /**
     * True when bit 0x4 is set and 0x8 is clear, e.g. 0x6 & 0xc = 4 gives true, while 0xc gives
     * false.
     */
    public static boolean isLocalOnlyState(int flags) {
        return (flags & 0xc) == 4;
    }

    public static void collectDeletable(boolean localOnly, boolean cloudOnly, boolean deleteEverywhere, ArrayList remoteIds, ArrayList itemIds, MediaItemRecord2 item) throws Exception {
        // Only the account's own items (owner -1) go on; another owner's are skipped.
        if (item.getOwnerId() != -1) {
            return;
        }

        int flags = item.getState();
        // With neither box checked and isAllowFullDelete unset, all three tests fail and nothing
        // is collected.
        if ((localOnly && ((flags & 4) != 0)) ||
                (cloudOnly && ((flags & 1) != 0)) ||
                deleteEverywhere) {

            // Ids for the cloud list are kept only on a cloud-only delete, and only for items in
            // the state isDeletingState accepts.
            if (cloudOnly && isDeletingState(flags)) {
                remoteIds.add(item.getId());
            }

            itemIds.add(item.getId());
        }
    }

    public final void processItem(boolean isDeleteLocalChecked, List mediaItemsToDeleteDevice, boolean isDeleteCloudChecked, List mediaItemsToDeleteCloud, boolean isDeleteLateOn, ArrayList mediaItemsToDeleteLater, boolean isDeleteDeviceLateOn, ArrayList mediaItemsToDeleteDeviceLater, ArrayList mediaItemsToDeleteInPermanent, int clearFlags, int maskFlags, boolean allowInPermanent, ArrayList mediaItemsToDeleteInCloud, ArrayList mediaItemsWithoutClientCloudId, Keys keys, MediaItemRecord2 item) throws Exception {
        // Same rule as collectDeletable: only owner -1 passes.
        if (item.getOwnerId() != -1) {
            return;
        }

        // itemFlags is a local copy. The ORs below change it, and the changed value reaches
        // isDeletingState and applyFlags, while the flag test uses newFlags.
        int itemFlags = item.getState();
        if (isDeleteLocalChecked && (itemFlags & 8) != 0) {
            mediaItemsToDeleteDevice.add(item.getId());
        }

        if (isDeleteCloudChecked && (itemFlags & 2) != 0) {
            mediaItemsToDeleteCloud.add(item.getId());
        }

        // Reached only on a cloud-only delete. Setting bit 8 in the copy lets the later test treat
        // the item as holding a device copy.
        if (isDeleteLateOn && isLocalOnlyState(itemFlags)) {
            mediaItemsToDeleteLater.add(item.getId());
            itemFlags |= 8;
        }

        // The local-only mirror of the step above, setting bit 2 in the copy.
        if (isDeleteDeviceLateOn && isRemoteOnlyState(itemFlags)) {
            mediaItemsToDeleteDeviceLater.add(item.getId());
            itemFlags |= 2;
        }

        // Items with bit 0x2000 are listed whatever the checkboxes, even if the change test below
        // then drops them.
        if ((itemFlags & 0x2000) != 0) {
            mediaItemsToDeleteInPermanent.add(item.getId());
        }

        // Example: itemFlags 0x0a and clearFlags 0x0a give newFlags 0. That counts as a change
        // only when allowInPermanent is set, because 0 & 10 is 0. With clearFlags 0x08, newFlags
        // is 0x02, which still has a bit of 10, so it counts.
        int newFlags = itemFlags & ~clearFlags;
        boolean isFlagsChanged = (allowInPermanent || (newFlags & maskFlags) != 0) && newFlags != itemFlags;
        if (!isFlagsChanged) {
            return;
        }

        if (isDeleteLateOn && isDeletingState(itemFlags)) {
            mediaItemsToDeleteInCloud.add(item.getId());
        }

        // Only items that pass the change test join the main id list that drives the database
        // updates and the notification count.
        mediaItemsWithoutClientCloudId.add(item.getId());
        applyFlags(keys, item.getMediaType(), itemFlags);
    }

    public static void removeFromCollection(LiveValue writer, BaseQuery cursor) throws Exception {
        long collectionId = cursor.getLong(CollectionItemsTable.COLLECTION_ID);
        long mediaItemId = cursor.getLong(CollectionItemsTable.MEDIA_ITEM_ID);
        // The names are read only for the log line.
        String name = cursor.getString(CollectionsContract.NAME);

        Logger3.debug(TAG, "  item id=%s is also removing from collection id=%s name=%s", mediaItemId, collectionId, name);
        writer.remove(mediaItemId, null);
    }

    public static void removeFromMidrive(LiveValue writer, BaseQuery cursor) throws Exception {
        long driveId = cursor.getLong(MiDriveItemsTable.MI_DRIVE_ID);
        long itemId = cursor.getLong(MiDriveItemsTable.MEDIA_ITEM_ID);
        String name = cursor.getString(ColumnSet.NAME);

        Logger3.debug(TAG, "  item id=%s is also removing from midrive id=%s name=%s", itemId, driveId, name);
        writer.remove(itemId, null);
    }

    public final void updateDatabase(
            ArrayList mediaItemsToDeleteLater,
            ArrayList mediaItemsToDeleteDeviceLater,
            ArrayList mediaItemsToRemoveFromFolders,
            boolean markAsCancelled,
            ArrayList mediaItemsToDeleteInCloud,
            boolean isDeleteLocalChecked,
            ArrayList mediaItemIds,
            int flagsToSet,
            boolean isDeleteCloudChecked,
            boolean isBothDeleteChecked,
            boolean hasFolder,
            SQLiteDatabase db,
            SyncContext syncContext) {
        // The cloud-only list gets 8 and the local-only list gets 2, matching the bits processItem
        // ORed into those items.
        MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, mediaItemsToDeleteLater, -1, 8);
        MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, mediaItemsToDeleteDeviceLater, -1, 2);
        // This list holds the items that carried bit 0x2000.
        MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, mediaItemsToRemoveFromFolders, -1, 262144);
        if (markAsCancelled) {
            // Its list is filled only on cloud-only deletes, so on other deletes this call gets an
            // empty list.
            MediaItemMergeHelper.resetItemsState(db, syncContext, mediaItemsToDeleteInCloud);
        }
        if (settings.isMarkAsPermanentlyDeleted()) {
            // Filters by settings.getMediaItemIds rather than the filtered mediaItemIds, so any
            // requested row with a cloud id gets bit 128 in SYNC_FLAGS.
            Logger3.info(TAG, "Updated " + FileIdColumn.table().update(db)
                    .set(new EntryBuilder().put(FileIdColumn.SYNC_FLAGS, FileIdColumn.SYNC_FLAGS.bitOr(128)))
                    .where(FileIdColumn.ID.in(settings.getMediaItemIds()).and(FileIdColumn.CLOUD_ID.isNotNull()))
                    .execute() + " items to permanently delete later.");
            syncContext.markDirty(FactoryRegistry.factory19);
        }
        if (settings.isShouldKeepInRecentlyDeleted() && isDeleteLocalChecked) {
            // The timestamp goes on every requested id, while the flag update below covers only
            // the filtered ids and adds 65536 together with flagsToSet.
            FileIdColumn.table().update(db)
                    .set(new EntryBuilder().putLong(FileIdColumn.DELETED_ON, System.currentTimeMillis()))
                    .where(FileIdColumn.ID.in(settings.getMediaItemIds()))
                    .execute();
            MediaItemMergeHelper.addMediaItemFlags(db, syncContext, mediaItemIds, 65536, flagsToSet);
        } else {
            MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, mediaItemIds, 0, flagsToSet);
        }

        // Takes both deferred lists as well as the main list, together with the two checkbox
        // states.
        DeviceFolderItemDbHelper.updateFolderItemStates(db, syncContext, mediaItemsToDeleteLater, mediaItemsToDeleteDeviceLater, mediaItemIds, isDeleteLocalChecked, isDeleteCloudChecked);

        // isBothDeleteChecked receives deleteEverywhere, so DELETED is set for full deletions
        // and for every folder delete.
        if (isBothDeleteChecked || hasFolder) {
            // Runs after the flag updates above in the same transaction, so the state test sees
            // the new flags.
            FileIdColumn.table().update(db)
                    .set(new EntryBuilder().putLong(FileIdColumn.DELETED, 1L))
                    .where(FileIdColumn.ID.in(mediaItemIds).and(FileIdColumn.STATE.hasMaskedFlags(0, 10)))
                    .execute();
        }
    }

    public static void updateSchema(SQLiteDatabase db, SyncContext syncContext) {
        syncContext.markDirty(ProviderContract.MediaItemsContract.CONTENT_URI);
        syncContext.markDirty(MiCollectionItems.CONTENT_URI);
        syncContext.markDirty(ProviderContract.MiDriveItemsContract.CONTENT_URI);
    }

    public static void openSidebar(AppActivity activity) {
        // Tablets open the storage route and other devices open the devices route.
        if (Utilities.isTabletContext(activity.getApplicationContext())) {
            App.navigateWithMessages(activity, SectionRoutes.AccountRoutes.accountStorageRoute(), SidebarActivity.class);
        } else {
            App.navigateWithMessages(activity, SectionRoutes.AccountRoutes.accountDevicesRoute(), SidebarActivity.class);
        }
    }

    /**
     * deleteCount is the device-side count and undeleteCount the cloud-side count. Foreground 3
     * and 3 give notification_delete_both for 3. Foreground 5 and 2 nest the cloud part for 2
     * inside the device part for 5. In the background, undeleteCount is ignored.
     */
    public static FormattedText2 deleteNotification(boolean isForeground, int deleteCount, int undeleteCount) {
        if (isForeground) {
            if (deleteCount != 0 && undeleteCount != 0) {
                if (deleteCount == undeleteCount) {
                    return FormattedText2.ofPlural(R.plurals.notification_delete_both, deleteCount, deleteCount, FormattedText2.ofResource(R.string.app_name));
                } else {
                    return FormattedText2.ofPlural(R.plurals.notification_delete_device_part, deleteCount, deleteCount, FormattedText2.ofPlural(R.plurals.notification_delete_cloud_part, undeleteCount, undeleteCount, FormattedText2.ofResource(R.string.app_name)));
                }
            } else if (deleteCount != 0) {
                return FormattedText2.ofPlural(R.plurals.notification_delete_device_only, deleteCount, deleteCount);
            } else if (undeleteCount != 0) {
                return FormattedText2.ofPlural(R.plurals.notification_delete_cloud_only, undeleteCount, undeleteCount, FormattedText2.ofResource(R.string.app_name));
            } else {
                return FormattedText2.ofResource(R.string.notification_delete_nothing);
            }
        } else {
            return FormattedText2.ofPlural(R.plurals.notification_delete_simple, deleteCount, deleteCount);
        }
    }

    /**
     * The single-side cases win first. When both boxes or neither are checked, a non-empty folder
     * name is used only if deleteCount is non-zero; both other branches give the same plural.
     */
    public static FormattedText2 deleteFolderNotification(int deleteCount, String folderName, boolean isDeleteCloudChecked, boolean isDeleteLocalChecked) {
        if (isDeleteCloudChecked && !isDeleteLocalChecked) {
            return FormattedText2.ofPlural(R.plurals.delete_folder_notification_deleted_folder_cloud, deleteCount, deleteCount);
        }

        if (!isDeleteCloudChecked && isDeleteLocalChecked) {
            return FormattedText2.ofPlural(R.plurals.delete_folder_notification_deleted_folder_device, deleteCount, deleteCount);
        }

        if (deleteCount != 0) {
            if (!TextUtils.isEmpty(folderName)) {
                return FormattedText2.ofResource(
                        R.string.delete_folder_notification_deleted_folder_default,
                        folderName
                );
            } else {
                return FormattedText2.ofPlural(R.plurals.delete_items_notification_deleted_folder, deleteCount, deleteCount);
            }
        } else {
            return FormattedText2.ofPlural(R.plurals.delete_items_notification_deleted_folder, deleteCount, deleteCount);
        }
    }

    public static FormattedText2 buildDeleteNotification(DeleteMediaItemsBuilder task, boolean isForeground, int total, int deleteCount, int undeleteCount) {
        // The folder text gets the total of processed ids, while the plain text gets the separate
        // device and cloud counts.
        if (task.isFromFoldersScreen() || !TextUtils.isEmpty(task.getFolderName())) {
            return deleteFolderNotification(total, task.getFolderName(), task.isDeleteCloudCopy(), task.isDeleteLocalCopy());
        }

        return deleteNotification(isForeground, deleteCount, undeleteCount);
    }

    public final void applyFlags(Keys keys, int type, int status) {
        // With isSkipAnalytics set, the method returns before any action runs.
        if (settings.isSkipAnalytics()) {
            return;
        }

        // status is the adjusted item copy from processItem, so it holds bits that processItem
        // ORed in as well as stored ones.
        boolean isDeleteLocalChanged = (status & 8) != 0;
        boolean isDeleteCloudChanged = (status & 2) != 0;

        // Only the two checkboxes pick the action. isAllowFullDelete alone picks none, and with
        // neither box checked nothing runs.
        if (settings.isDeleteCloudCopy() && settings.isDeleteLocalCopy()) {
            MenuActions.fullDeleteAction().forSource(keys)
                    .nextAt(type)
                    .withOption(isDeleteLocalChanged)
                    .withEnabled(isDeleteCloudChanged)
                    .execute();
        } else if (settings.isDeleteLocalCopy()) {
            MenuActions.deleteLocalCopyAction().forSource(keys)
                    .nextAt(type)
                    .withOption(isDeleteLocalChanged)
                    .withEnabled(isDeleteCloudChanged)
                    .execute();
        } else if (settings.isDeleteCloudCopy()) {
            MenuActions.deleteCloudCopyAction().forSource(keys)
                    .nextAt(type)
                    .withOption(isDeleteLocalChanged)
                    .withEnabled(isDeleteCloudChanged)
                    .execute();
        }
    }

    // endregion
}
