/*
 * Adds media items to one or more drives. run calls performAdd, which first prepares the id set:
 * either a single local file recorded as a media row, or the requested ids plus any newly kept
 * ones. It then rejects read-only accounts, runs a cleanup task, and adds the same id set to each
 * drive in its own runInTransaction call. Within each drive, existing links are reactivated,
 * missing links are inserted, and already-active links are counted. run then shows an error or a
 * success notification whose wording depends on that count.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class MiDriveAddHandler implements ChallengeAction {
    public final AddToMiDriveArgs request;
    /**
     * Null until prepareDrive or recordSingleFile assigns it. run and performAdd read it only
     * after prepareDrive has run.
     */
    public HashSet<Long> mediaItemIds;
    /**
     * Taken from the request at construction, so it reflects what was asked for, not what was
     * actually added.
     */
    public int initialCount;
    /**
     * Accumulates across all drives the number of requested items that were already linked with
     * desired state 1.
     */
    public final Counter stats = new Counter();

    public static class Counter {
        public int count;
    }

    public MiDriveAddHandler(AddToMiDriveArgs request) {
        this.request = request;
        initialCount = request.getItemCount();
    }

    /**
     * Names are added in cursor order, not in the order of miDriveIds, and ids with no row add
     * nothing. The format receives the name as its only argument.
     */
    public static ArrayList<String> getDriveNames(SQLiteDatabase db, long[] miDriveIds, String format) {
        ArrayList<String> names = new ArrayList<>(miDriveIds.length);

        Cursor c = new QueryBuilder2().
        whereIn("mi_drive_id", miDriveIds).
        queryDatabase(db, "mi_drives", new String[] {"mi_drive_name"});
        try {
            while (c.moveToNext()) {
                names.add(String.format(format, c.getString(0)));
            }
        } finally {
            c.close();
        }

        return names;
    }

    public static void navigateToSidebar(FragmentSpec target, AppActivity ctx) {
        // A null target comes from buildSidebarTarget when the request has no drives, and in that
        // case the click does nothing.
        if (target == null) return;

        App.navigateWithMessages(ctx, target, SidebarActivity.class);
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        SyncResult syncResult = performAdd(ctx);

        // The product is zero when either the item set or the drive list is empty, so no
        // notification is shown for a no-op add.
        if ((mediaItemIds.size() * request.getMiDriveIds().length) == 0 || request.isSkipNotification()) return syncResult;

        if (syncResult != SyncResult.Ok) {
            // Only network, server and read-only results produce a message. Any other failure is
            // silent.
            showResultError(syncResult);
        } else {
            showSuccessNotification(ctx);
        }

        return syncResult;
    }

    public final void runForDrive(TaskContext ctx, final long miDriveId, final Collection<Long> mediaItemIds) {
        ctx.runInTransaction((db, syncCtx) -> {
            addItemsToDrive(mediaItemIds, miDriveId, db, syncCtx);
        });
    }

    public final SyncResult prepareDrive(TaskContext ctx) {
        // A file path takes precedence, and the request's id list and keep list are then ignored
        // entirely.
        if (request.getFilePath() != null) {
            ctx.runInTransaction((db, syncCtx)-> {
                recordSingleFile(db, syncCtx);
            });

            return SyncResult.Ok;
        }

        // The set removes duplicate ids from the request before any counting or inserts happen.
        mediaItemIds = Utilities.toLongSet(request.getMediaItemIds());
        long[] mediaItemsKeep = request.getKeepMediaItemIds();

        // Keeping runs only when there are ids to keep and the keep was confirmed. Its failure
        // result is returned before any drive is touched.
        if (mediaItemsKeep.length != 0 && request.isKeepConfirmed()) {
            Logger5.debug("AddToMiDrive", "keep count=%d", mediaItemsKeep.length);
            // The nested task suppresses its own notification, so only this handler reports to the
            // user.
            KeepMediaItemsTask keepTask = new KeepMediaItemsTask(new KeepMediaArgs().setMediaItemIds(mediaItemsKeep).fromScreen(request.getFromScreen()).setSkipNotification(true));
            SyncResult keepResult = keepTask.run(ctx);

            if (keepResult != SyncResult.Ok) {
                Logger5.info("AddToMiDrive", "keep result=%s", keepResult);
                return keepResult;
            }

            // Ids of the files the keep task created join the set, so they are added to the drives
            // along with the requested items.
            mediaItemIds.addAll(keepTask.getNewFileIds());
        }

        return SyncResult.Ok;
    }

    public final FragmentSpec buildSidebarTarget(Context ctx) {
        long[] driveIds = request.getMiDriveIds();
        long[] mediaIds = request.getMediaItemIds();
        // The sentinel value stands in for the media id when the request lists none.
        long mediaId = Long.MIN_VALUE;
        if (mediaIds.length > 0) mediaId = mediaIds[0];

        FragmentSpec target = null;
        // With several drives the route focuses on the first drive only. With exactly one drive it
        // focuses on the first media item in that drive. With no drives the method returns null.
        if (driveIds.length > 1) {
            long miDriveId = driveIds[0];
            target = Utilities.isTabletContext(ctx) ? SectionRoutes.MiDriveRoutes.miDriveFocusDriveRoute(miDriveId) : SectionRoutes.MiDriveRoutes.miDriveFocusRoute(miDriveId);
        } else if (driveIds.length > 0) {
            long miDriveId = driveIds[0];
            target = Utilities.isTabletContext(ctx) ? SectionRoutes.MiDriveRoutes.miDriveFocusMediaRoute(miDriveId, mediaId) : SectionRoutes.MiDriveRoutes.miDriveFocusItemRoute(miDriveId, mediaId);
        }

        return target;
    }

    public final long insertSingleFile(SQLiteDatabase db, SyncContext syncCtx) {
        String filePath = request.getFilePath();
        SelectQuery select = FileIdColumn.select(db);

        // If a row already has this path, its id is reused and nothing is marked dirty.
        Long fileId = select.where(FileIdColumn.LOCAL_FILE_PATH.equal(filePath)).queryLong(FileIdColumn.ID);

        if (fileId != null) return fileId;

        File file = new File(filePath);
        String fileName = file.getName();
        long fileSize = file.length();

        // These notifications are registered only when a new row is about to be inserted.
        syncCtx.addUri(MediaItemQueries.defaultUri());
        syncCtx.markDirty(FactoryRegistry.factory59);
        syncCtx.markDirty(FactoryRegistry.factory05);
        syncCtx.markDirty(FactoryRegistry.factory11);

        InsertQuery iq = FileIdColumn.insertInto().on(db);

        return iq.insertValues(new EntryBuilder().
            putLong(FileIdColumn.STATE, 12L).
            putLong(FileIdColumn.MEDIA_TYPE, 1L).
            putString(FileIdColumn.FILE_NAME, fileName).
            putLong(FileIdColumn.FILE_SIZE, fileSize).
            putString(FileIdColumn.LOCAL_FILE_PATH, filePath).
            putLong(FileIdColumn.PARENT_ID, -1L).
            putLong(FileIdColumn.STATE, 1L).
            putLong(FileIdColumn.MEDIA_TYPE, 16L)).execute();
    }

    public final void addItemsToDrive(Collection<Long> mediaItemIds, long miDriveId, SQLiteDatabase db, SyncContext syncCtx) {
        // Returning here skips all queries for an empty set.
        if (mediaItemIds.size() == 0) return;

        Cursor cursor = new QueryBuilder2().
            whereEquals("mi_drive_id", miDriveId).
            queryDatabase(db, "mi_drives", new String[]{"mi_drive_desired_state"});

        try {
            if (!cursor.moveToNext()) {
                Logger5.info("AddToMiDrive", "skip midriveId=%d: midrive not found", miDriveId);
                return;
            } else if (cursor.getInt(0) == 0) {
                Logger5.info("AddToMiDrive", "skip midriveId=%d: midrive is deleting", miDriveId);
                return;
            }
        } finally {
            cursor.close();
        }

        // Existing links for this drive and these items are read, whatever their desired state.
        cursor = new QueryBuilder2().
        whereEquals("mi_drive_item_mi_drive_id", miDriveId).
        whereIn("mi_drive_item_media_item_id", mediaItemIds).
        queryDatabase(
            db,
            "mi_drive_items LEFT OUTER JOIN media_items ON mi_drive_item_media_item_id=media_item_id",
            new String[]{"mi_drive_item_id", "mi_drive_item_media_item_id", "mi_drive_item_desired_state"}
        );

        ArrayList<Long> itemIds;
        ArrayList<Long> recreateIds;
        try {
            itemIds = new ArrayList<>(cursor.getCount());
            recreateIds = new ArrayList<>();

            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long mediaId = cursor.getLong(1);
                int state = cursor.getInt(2);

                // itemIds holds media ids, which are later subtracted from the request.
                // recreateIds holds link row ids, which are used in the update.
                itemIds.add(mediaId);

                if (state != 1) {
                    recreateIds.add(id);
                }
            }
        } finally {
            cursor.close();
        }

        // Example: 3 requested items with 2 existing links, one of them in state 0. count grows by
        // 1, one link is reactivated, and one new link is inserted.
        stats.count += itemIds.size() - recreateIds.size();

        if (recreateIds.size() != 0) {
            ContentValues values = new ContentValues();
            values.put("mi_drive_item_desired_state", 1);

            new QueryBuilder2().
                whereIn("mi_drive_item_id", recreateIds).
                update(db, "mi_drive_items", values);

            syncCtx.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            syncCtx.markDirty(FactoryRegistry.factory25);
        }

        // The remainder is the set of requested ids that have no link at all in this drive.
        HashSet<Long> newIds = new HashSet<Long>(mediaItemIds);
        newIds.removeAll(itemIds);

        Logger5.debug("AddToMiDrive",
            "add to midriveId=%d duplicate=%d recreate=%d new=%d",
            miDriveId, itemIds.size() - recreateIds.size(), recreateIds.size(), newIds.size());

        if (newIds.size() == 0) return;

        // Re-querying media_items keeps only ids that still have a media row, so ids without one
        // are skipped without an error.
        cursor = new QueryBuilder2().
            whereIn("media_item_id", newIds).
            queryDatabase(db, "media_items", new String[]{"media_item_id"});

        try {
            while (cursor.moveToNext()) {
                long mediaId = cursor.getLong(0);
                ContentValues values = new ContentValues();
                values.put("mi_drive_item_desired_state", 1);
                values.put("mi_drive_item_type", 1);
                values.put("mi_drive_item_mi_drive_id", miDriveId);
                values.put("mi_drive_item_media_item_id", mediaId);

                db.insertOrThrow("mi_drive_items", null, values);

                syncCtx.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
                syncCtx.markDirty(FactoryRegistry.factory25);
            }
        } finally {
            // The add event reports the number of media rows found for new links, and it is sent
            // only when at least one was found.
            if (cursor.getCount() > 0) EditorEvents.getAddItemEvent().forKey(request.getFromScreen()).next(cursor.getCount()).send();

            cursor.close();
        }
    }

    public final void recordSingleFile(SQLiteDatabase db, SyncContext syncCtx) {
        HashSet<Long> ids = new HashSet<Long>();

        long mediaItemId = insertSingleFile(db, syncCtx);
        ids.add(mediaItemId);
        // Replaces any previous set with the single id, whether it was newly inserted or reused.
        mediaItemIds = ids;
    }

    public final SyncResult performAdd(TaskContext ctx) {
        SyncResult prepareDriveResult = prepareDrive(ctx);
        if (prepareDriveResult != SyncResult.Ok) return prepareDriveResult;

        // This check comes after prepareDrive, so a keep task or a single-file insert has already
        // run by the time a read-only account is rejected.
        if (LoginSession.getInstance(AppContextHolder.get()).isAccountReadOnly()) return SyncResult.ReadOnlyAccountError;

        // prepareDrive can reset mediaItemIds
        if (mediaItemIds.size() * request.getMiDriveIds().length == 0) return SyncResult.Ok;

        MergedMediaCleanupTask cleanupTask = new MergedMediaCleanupTask(new UploadRetrier().setMediaItemIds(PrimitiveArrays.toLongArray(mediaItemIds)));
        cleanupTask.run(ctx);

        // The same id set goes to every drive, in request order, and each drive gets its own
        // runInTransaction call.
        for (long miDriveId: request.getMiDriveIds()) {
            runForDrive(ctx, miDriveId, mediaItemIds);
        }

        return SyncResult.Ok;
    }

    public final void showResultError(SyncResult syncResult) {
        if (syncResult == SyncResult.NetworkError) {
            ErrorNotifications.showNetworkError();
        } else if (syncResult == SyncResult.ServerError) {
            ErrorNotifications.showServerError();
        } else if (syncResult == SyncResult.ReadOnlyAccountError) {
            ErrorNotifications.showReadOnlyError();
        }
    }

    public final void showSuccessNotification(TaskContext ctx) {
        String format = ctx.getContext().getResources().getString(R.string.add_to_micollection_notification_micollection_name_format);
        String joinedDriveNames = StringUtils.join(", ", getDriveNames(ctx.getDatabase(), request.getMiDriveIds(), format));

        // If none of the requested drives has a name row, no notification is shown at all.
        if (StringUtils.isEmpty(joinedDriveNames)) return;

        NotificationBuilder builder = ctx.getUi().builder();

        // Equal counts mean every requested item was already wanted in every drive; e.g. 2
        // requested items both present in each of 2 drives gives 4.
        if (stats.count == initialCount * request.getMiDriveIds().length) {
            // The singular or plural wording follows the size of the prepared id set, which can
            // differ from initialCount.
            int msgId = mediaItemIds.size() == 1 ? R.string.add_to_micollection_notification_duplicate_message_one : R.string.add_to_micollection_notification_duplicate_message_many;
            builder.setFormattedSubtitle(msgId, joinedDriveNames);
        } else {
            // The count shown is initialCount, not the number of links actually inserted or
            // reactivated.
            builder.setPluralSubtitle(R.plurals.add_to_micollection_notification_items_added, initialCount, initialCount, joinedDriveNames);
        }

        FragmentSpec target = buildSidebarTarget(ctx.getContext());
        // The target is computed before the callback is created, so tapping the notification uses
        // the route built at notification time.
        builder.setOnClickCallback((ctx2) -> navigateToSidebar(target, ctx2));
        builder.show();

        // Skipped text cards get their own notification, shown after the main one.
        int skipped = request.getTextCardIds().length;
        if (skipped == 0) return;

        ctx.getUi().builder().
            setPluralTitle(R.plurals.notification_text_cards_skipped_title, skipped, skipped).
            setFormattedSubtitle(R.string.notification_text_cards_cannot_be_added_to_mi_drive).show();
    }
}
