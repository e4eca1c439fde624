package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import com.brirotix.freestorage.notification.FreeStorageNotificationService;
import com.brirotix.sync.ActionHelper;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * A builder for the arguments of a media items deletion.
 */
public class DeleteMediaItemsBuilder {

    /** The arguments passed along with the delete action. */
    public final Bundle arguments;

    /** Creates a builder for deleting media items. */
    public DeleteMediaItemsBuilder() {
        // Delegates with null, so a fresh empty Bundle is created and every getter falls back to
        // its own default.
        this(null);
    }

    /** Creates a builder for deleting media items that uses provided arguments. */
    public DeleteMediaItemsBuilder(Bundle arguments) {
        // A passed Bundle is kept as is, not copied, so setters write into the caller's bundle and
        // the caller's later changes show up here.
        this.arguments = arguments != null ? arguments : new Bundle();
    }

    /** Sets the ids of the media items to be deleted. */
    public DeleteMediaItemsBuilder setMediaItemIds(long... mediaItemIds) {
        // Both id setters write the same key, so whichever is called last wins.
        arguments.putLongArray("mediaItemIds", mediaItemIds);
        return this;
    }

    /** Sets the ids of the media items to be deleted. */
    public DeleteMediaItemsBuilder setMediaItemIdList(List<Long> mediaItemIdList) {
        arguments.putLongArray("mediaItemIds", Utilities.toLongArray(mediaItemIdList));
        return this;
    }

    /** Returns the ids of the media items to be deleted. */
    public long[] getMediaItemIds() {
        long[] array = arguments.getLongArray("mediaItemIds");
        // An unset or null id array reads back as an empty array, so callers can iterate without a
        // null check.
        return array != null ? array : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    /** Sets whether the deleted items should be kept in "recently deleted". */
    public DeleteMediaItemsBuilder setShouldKeepInRecentlyDeleted(boolean shouldKeep) {
        arguments.putBoolean("shouldKeepInRecentlyDeleted", shouldKeep);
        return this;
    }

    /** Returns whether the deleted items should be kept in "recently deleted". Defaults to {@code true}. */
    public boolean isShouldKeepInRecentlyDeleted() {
        // Unset means keep: items go to "recently deleted" unless false is set explicitly.
        return arguments.getBoolean("shouldKeepInRecentlyDeleted", true);
    }

    /** Sets the amount of space that will be freed with this deletion, in bytes. */
    public DeleteMediaItemsBuilder setFreeableSpaceBytes(double freeableSpaceBytes) {
        arguments.putDouble("freeableSpaceBytes", freeableSpaceBytes);
        return this;
    }

    /** Returns the amount of space that will be freed with this deletion, in bytes. */
    public double getFreeableSpaceBytes() {
        return arguments.getDouble("freeableSpaceBytes", Double.MIN_VALUE);
    }

    /** Sets the screen from which the media has been deleted. */
    public DeleteMediaItemsBuilder setFromScreen(Keys fromScreen) {
        Keys.putInBundle(arguments, "fromScreen", fromScreen);
        return this;
    }

    /** Returns the screen from which the media has been deleted. */
    public Keys getFromScreen() {
        return Keys.fromBundle(arguments, "fromScreen");
    }

    /** Sets the number of items that will be deleted. */
    public DeleteMediaItemsBuilder setItemsCount(int itemsCount) {
        arguments.putInt("itemsCount", itemsCount);
        return this;
    }

    /** Returns the number of items that will be deleted. */
    public int getItemsCount() {
        // Integer.MIN_VALUE marks "never set", which stays distinct from a real count of zero.
        return arguments.getInt("itemsCount", Integer.MIN_VALUE);
    }

    /** Sets whether the items should be permanently deleted. If this method is not called, default value is {@code false}. */
    public DeleteMediaItemsBuilder setMarkAsPermanentlyDeleted(boolean markAsPermanentlyDeleted) {
        arguments.putBoolean("markAsPermanentlyDeleted", markAsPermanentlyDeleted);
        return this;
    }

    /** Returns whether the items are intended to be permanently deleted. */
    public boolean isMarkAsPermanentlyDeleted() {
        return arguments.getBoolean("markAsPermanentlyDeleted", false);
    }

    /** Sets whether the queued uploads that lose their cloud copy are marked cancelled, so camera upload leaves them. */
    public DeleteMediaItemsBuilder setMarkAsCancelled(boolean markAsCancelled) {
        arguments.putBoolean("markAsCancelled", markAsCancelled);
        return this;
    }

    /** Returns the cancelled flag, {@code true} by default. */
    public boolean isMarkAsCancelled() {
        return arguments.getBoolean("markAsCancelled", true);
    }

    /** Sets whether only the local file should be deleted. */
    public DeleteMediaItemsBuilder setDeleteOnlyLocalFile(boolean deleteOnlyLocalFile) {
        arguments.putBoolean("deleteOnlyLocalFile", deleteOnlyLocalFile);
        return this;
    }

    /** Returns whether only the local file should be deleted. */
    public boolean isDeleteOnlyLocalFile() {
        return arguments.getBoolean("deleteOnlyLocalFile", false);
    }

    /** Sets whether the deletion should trigger an analytics event or not. If this method is not called, default is {@code false}. */
    public DeleteMediaItemsBuilder setShouldTriggerAnalyticsEvent(boolean shouldTriggerAnalyticsEvent) {
        arguments.putBoolean("shouldTriggerAnalyticsEvent", shouldTriggerAnalyticsEvent);
        return this;
    }

    /** Returns whether the deletion should trigger an analytics event. */
    public boolean isShouldTriggerAnalyticsEvent() {
        return arguments.getBoolean("shouldTriggerAnalyticsEvent", false);
    }

    /** Sets whether the deletion was started from the folders screen. */
    public DeleteMediaItemsBuilder setFromFoldersScreen(boolean fromFoldersScreen) {
        arguments.putBoolean("fromFoldersScreen", fromFoldersScreen);
        return this;
    }

    /** Returns whether the deletion was started from the folders screen. */
    public boolean isFromFoldersScreen() {
        return arguments.getBoolean("fromFoldersScreen", false);
    }

    /** Sets whether a free storage notification should be started. */
    public DeleteMediaItemsBuilder setStartFreeStorageNotification(boolean startFreeStorageNotification) {
        arguments.putBoolean("startFreeStorageNotification", startFreeStorageNotification);
        return this;
    }

    /** Returns whether a free storage notification should be started. */
    public final boolean isStartFreeStorageNotification() {
        return arguments.getBoolean("startFreeStorageNotification", false);
    }

    /** Sets whether to skip analytics. If this method is not called, default is {@code false}. */
    public DeleteMediaItemsBuilder setSkipAnalytics(boolean skipAnalytics) {
        arguments.putBoolean("skipAnalytics", skipAnalytics);
        return this;
    }

    /** Returns whether to skip analytics or not. */
    public boolean isSkipAnalytics() {
        return arguments.getBoolean("skipAnalytics", false);
    }

    /** Returns whether to skip notification after deletion or not. */
    public boolean isSkipNotification() {
        return arguments.getBoolean("skipNotification", false);
    }

    /** Sets whether to skip notification after deletion or not. */
    public DeleteMediaItemsBuilder setSkipNotification(boolean skipNotification) {
        arguments.putBoolean("skipNotification", skipNotification);
        return this;
    }

    public DeleteMediaItemsBuilder setFolderId(long folderId) {
        arguments.putLong("folderId", folderId);
        return this;
    }

    public long getFolderId() {
        // Long.MIN_VALUE is the "no folder" marker; buildItemsQuery checks for exactly this value
        // to choose between selecting by folder and selecting by the id list.
        return arguments.getLong("folderId", Long.MIN_VALUE);
    }

    public DeleteMediaItemsBuilder setFolderName(String folderName) {
        arguments.putString("folderName", folderName);
        return this;
    }

    public String getFolderName() {
        // Null when no folder name was set.
        return arguments.getString("folderName");
    }

    /** Sets whether a full delete is allowed. */
    public DeleteMediaItemsBuilder setAllowFullDelete(boolean value) {
        arguments.putBoolean("allowFullDelete", value);
        return this;
    }

    /** Returns whether a full delete is allowed. */
    public boolean isAllowFullDelete() {
        return arguments.getBoolean("allowFullDelete", false);
    }

    /** Returns whether file copies should be deleted local or not. */
    public boolean isDeleteLocalCopy() {
        return arguments.getBoolean("deleteLocalCopy", false);
    }

    /** Sets whether file copies should be deleted local or not. */
    public DeleteMediaItemsBuilder setDeleteLocalCopy(boolean value) {
        arguments.putBoolean("deleteLocalCopy", value);
        return this;
    }

    /** Returns whether file copies should be deleted cloud or not. */
    public boolean isDeleteCloudCopy() {
        return arguments.getBoolean("deleteCloudCopy", false);
    }

    /** Sets whether file copies should be deleted cloud or not. */
    public DeleteMediaItemsBuilder setDeleteCloudCopy(boolean value) {
        arguments.putBoolean("deleteCloudCopy", value);
        return this;
    }

    /** Whether the delete dialogs ask first (the default); without, the delete goes straight on. */
    public boolean isConfirm() {
        return arguments.getBoolean("confirm", true);
    }

    public DeleteMediaItemsBuilder setConfirm(boolean confirm) {
        arguments.putBoolean("confirm", confirm);
        return this;
    }

    /** The task's notification shows the delete's progress and result unless it is skipped. */
    public DeleteMediaItemsBuilder setShowProgress(boolean showProgress) {
        return setSkipNotification(!showProgress);
    }

    /** How the delete was started (menu, drag and drop), kept with the delete's arguments. */
    public String getSource() {
        return arguments.getString("source");
    }

    public DeleteMediaItemsBuilder setSource(ActionSource source) {
        arguments.putString("source", source.getName());
        return this;
    }

    /** Returns whether we need to abort saving file. */
    public boolean isAbortSaveFile() {
        return arguments.getBoolean("abortSaveFile", false);
    }

    /** Sets whether we need to abort saving file. */
    public DeleteMediaItemsBuilder setAbortSaveFile(boolean value) {
        arguments.putBoolean("abortSaveFile", value);
        return this;
    }

    /** Sends the delete action with the current arguments. */
    @Deprecated
    public void startDelete(Context context) {
        sendDeleteAction(context);
        // The free-storage service then shows the progress of the deletion and its result.
        if (isStartFreeStorageNotification()) {
            context.startService(new Intent(context, FreeStorageNotificationService.class)
                    .setAction("com.brirotix.freestorage.notification.ACTION_SHOW_PROGRESS")
                    .putExtra("com.brirotix.freestorage.notification.MEDIA_ITEMS_IDS_EXTRA", getMediaItemIds()));
        }
    }

    /**
     * Shows a delete dialog using the current arguments. Any required permissions will also be requested by this method.
     */
    public void show(RoutedFragment fragment) {
        // Passes no callbacks; the later steps check both for null before running them.
        showDeleteDialog(fragment, null, null);
    }

    /**
     * Entry point of the delete flow. For a signed-in user outside a BaseDialogFragment, the
     * items' flags and collection rows are first loaded in the background and onFlagsLoaded picks
     * the dialog; otherwise the flow goes straight to checkFreeStorage.
     */
    public void showDeleteDialog(
        final RoutedFragment fragment,
        final Runnable successCallback,
        final Runnable cancelCallback
    ) {
        // An inactive fragment gets nothing shown, and neither callback runs.
        if (!fragment.isActive()) {
            return;
        }
        Context context = fragment.requireContext();
        if (isConfirm() && LoginSession.getInstance(context).isLoggedIn() && !(fragment instanceof BaseDialogFragment)) {
            // Both queries run together; onFlagsLoaded receives the flag pair as ir.first and the
            // has-rows result as ir.second.
            Single.zip(queryFlags(context), queryHasRows(context), Pair::new)
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get())
                .subscribe(ir -> onFlagsLoaded(fragment, successCallback, cancelCallback, ir), e -> {
                    Logger.error("DeleteMediaItemsBuilder", "error occurred when loading delete flags", e);
                    checkFreeStorage(fragment, successCallback, cancelCallback);
                })
            ;
        } else {
            checkFreeStorage(fragment, successCallback, cancelCallback);
        }
    }

    /**
     * Both flags set and not permanent shows DeleteDialog; only the shared flag set and not
     * permanent shows DeleteConfirmationDialog. Every other case, including any permanent delete,
     * continues with checkFreeStorage.
     */
    public final void onFlagsLoaded(
        RoutedFragment fragment,
        Runnable successCallback,
        Runnable cancelCallback,
        Pair<Pair<Boolean, Boolean>, Boolean> ir
    ) throws Exception {
        // A null pair counts as false for both flags, which routes to checkFreeStorage.
        boolean hasSameIsSyncedStatus = ir.first != null && ir.first.first;
        boolean hasSameSharedStatus = ir.first != null && ir.first.second;
        boolean hasRows = ir.second != null && ir.second;
        if (hasSameIsSyncedStatus && hasSameSharedStatus) {
            if (!isMarkAsPermanentlyDeleted()) {
                // The dialog receives the argument bundle and hasRows, but not this builder or the
                // callbacks.
                DeleteDialog.show(fragment.getChildFragmentManager(), getArguments(), hasRows);
            } else {
                checkFreeStorage(fragment, successCallback, cancelCallback);
            }
        } else if (hasSameSharedStatus) {
            if (!isMarkAsPermanentlyDeleted()) {
                DeleteConfirmationDialog.Companion.show(fragment.getChildFragmentManager(), getArguments());
            } else {
                checkFreeStorage(fragment, successCallback, cancelCallback);
            }
        } else {
            checkFreeStorage(fragment, successCallback, cancelCallback);
        }
    }

    /** Before deleting local copies on older Android versions, loads the free storage summary and shows it if present. */
    public final void checkFreeStorage(
        final RoutedFragment fragment,
        final Runnable successCallback,
        final Runnable cancelCallback
    ) {
        Context context = fragment.getContext();
        // A detached or inactive fragment ends the flow here with no callback run.
        if (fragment.isActive() && context != null) {
            // The free storage summary is loaded only for local-copy deletes below Android 11 (R);
            // every other case goes straight to the permission step.
            if (!isDeleteLocalCopy()) {
                showDeleteDialogs(fragment, successCallback, cancelCallback);
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                showDeleteDialogs(fragment, successCallback, cancelCallback);
                return;
            }
            // The ids are read on the calling thread, and the background lambda uses that
            // snapshot.
            long[] ids = getMediaItemIds();
            Single.fromCallable(() -> buildDeleteSummary(context, ids))
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get())
                .subscribe(summaryStr -> onFreeStorageLoaded(fragment, successCallback, cancelCallback, summaryStr),
                    e -> onFreeStorageError(fragment, successCallback, cancelCallback, e))
            ;
        }
    }

    /**
     * Final step: requests media permissions when needed, then enqueues the delete action and
     * notifies the fragment and successCallback.
     */
    public final void showDeleteDialogs(
        final RoutedFragment fragment,
        final Runnable successCallback,
        final Runnable cancelCallback
    ) {
        if (!fragment.isActive()) {
            return;
        }

        MediaPermissions.Callback callback = new MediaPermissions.Callback() {
            @Override
            public void onAllowed() {
                if (isShouldTriggerAnalyticsEvent()) {
                    MenuActions.dismissAction();
                }
                final Context context = fragment.getContext();
                // If the fragment detached while the permission prompt was open, nothing is sent
                // and successCallback is not run.
                if (context == null) {
                    return;
                }
                sendDeleteAction(fragment.requireContext());
                fragment.forwardToListener(5);
                if (successCallback != null) {
                    successCallback.run();
                }
            }

            @Override
            public void onDenied() {
                if (cancelCallback != null) {
                    cancelCallback.run();
                }
            }
        };
        // On Android 11+ (R) without all-files access, local-copy deletes first collect the
        // affected MediaStore URIs in the background and hand them to the fragment's permission
        // request.
        if (isDeleteLocalCopy() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            queryMediaUris(fragment.requireContext())
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(MainThreadScheduler.get())
                .subscribe(list -> showMediaPermission(fragment, callback, list), e -> {
                    Logger.error("DeleteMediaItemsBuilder", "error occurred when loading media uris", e);
                    callback.onDenied();
                });
        } else {
            // Every other case proceeds at once, with no permission prompt.
            callback.onAllowed();
        }
    }

    public final Single<Pair<Boolean, Boolean>> queryFlags(Context context) {
        long[] ids = getMediaItemIds();
        // Deferred so the flag query is built only on subscription, which happens on the
        // computation scheduler.
        return Single.defer(() -> queryItemFlags(context, ids));
    }

    public final Single<Boolean> queryHasRows(Context context) {
        long[] ids = getMediaItemIds();
        return Single.fromCallable(() -> hasRows(context, ids));
    }

    public final void showMediaPermission(RoutedFragment fragment, MediaPermissions.Callback callback, List<Uri> list) throws Exception {
        fragment.showPermissions(callback, list, isMarkAsPermanentlyDeleted(), isDeleteOnlyLocalFile());
    }

    public final void showFreeStorageDialog(RoutedFragment fragment, String summaryStr) {
        if (!fragment.isActive()) {
            return;
        }
        FragmentManager fragmentManager = fragment.requireFragmentManager();
        FreeStorageDialog.show(fragmentManager, summaryStr, this);
    }

    public final void onFreeStorageLoaded(
        RoutedFragment fragment,
        Runnable successCallback,
        Runnable cancelCallback,
        String summaryStr
    ) throws Exception {
        // A non-empty summary shows the free storage dialog, which receives this builder; the
        // callbacks are not passed on there.
        if (!StringUtils.isEmpty(summaryStr)) {
            showFreeStorageDialog(fragment, summaryStr);
        } else {
            showDeleteDialogs(fragment, successCallback, cancelCallback);
        }
    }

    public final void onFreeStorageError(
        RoutedFragment fragment,
        Runnable successCallback,
        Runnable cancelCallback,
        Throwable e
    ) throws Exception {
        Logger.error("DeleteMediaItemsBuilder", "error occurred when loading free storage info", e);
        // A failed summary load is logged and the flow continues as if there were no summary.
        showDeleteDialogs(fragment, successCallback, cancelCallback);
    }

    /**
     * requestFullUri is unboxed, so null throws NullPointerException; true adds MEDIA_TYPE to the
     * projection.
     */
    public final Column[] getPermissionsArray(Boolean requestFullUri) {
        if (requestFullUri) {
            return new Column[]{FileIdColumn.ID, FileIdColumn.MEDIA_TYPE, FileIdColumn.LOCAL_ITEM_ID,
                FileIdColumn.PARENT_ID, FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.FILE_SIZE};
        }
        return new Column[]{FileIdColumn.ID, FileIdColumn.LOCAL_ITEM_ID, FileIdColumn.PARENT_ID,
            FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.FILE_SIZE};
    }

    public final Single<List<Uri>> queryMediaUris(Context context) {
        // Full URIs are requested only for a local-only, non-permanent delete; this flag picks
        // both the projection and the row filter.
        Boolean requestsFullUri = !isMarkAsPermanentlyDeleted() && isDeleteOnlyLocalFile();
        return buildItemsQuery(context)
            .queryAs(new MediaItemProjection(getPermissionsArray(requestsFullUri)))
            .map(MediaItemRecord2::new)
            .filter(getItemFilter(requestsFullUri))
            .map(DeleteMediaItemsBuilder::toItemInfo)
            .map(DeleteMediaItemsBuilder::getContentUri)
            .toList();
    }

    public final SelectQuery buildItemsQuery(Context context) {
        SqlExpression hasMediaType = FileIdColumn.STATE.hasMaskedFlags(4, 8);
        SqlExpression excludeAdults = FileIdColumn.STATE.hasMaskedFlags(2, 1);
        SelectQuery itemsQuery = MediaItemsTable.getWritableTable(Analytics.getInstance(context).getDatabaseHelper().getWritableDatabase())
            .where(hasMediaType.and(SqlExpression.not(excludeAdults)))
        ;
        long folderId = getFolderId();
        // A folder id set through setFolderId takes priority: the media id list is then ignored
        // and rows are selected by folder.
        if (folderId != Long.MIN_VALUE) {
            itemsQuery
                .joins(MediaItemsTable.getIdColumn())
                .where(QueryOrder.FOLDER_ID.equal(folderId))
            ;
        } else {
            itemsQuery.where(FileIdColumn.ID.in(getMediaItemIds()));
        }

        return itemsQuery;
    }

    public final ThrowingPredicate<? super MediaItemRecord2> getItemFilter(Boolean requestsFullUri) {
        if (requestsFullUri) {
            // Full-URI requests also need a parent id; otherwise a MediaStore id alone is enough.
            return DeleteMediaItemsBuilder::isValidItem;
        } else {
            return DeleteMediaItemsBuilder::hasMedia;
        }

    }

    public static class DeleteItemInfo {

        public final long mediaId;
        public final int type;

        public DeleteItemInfo(int type, Long mediaId) {
            // A null media id is stored as Long.MIN_VALUE.
            this.mediaId = mediaId != null ? mediaId : Long.MIN_VALUE;
            this.type = type;
        }

    }

    public static Integer readFirstInt(Cursor cursor) throws Exception {
        return cursor.getInt(0);
    }

    /**
     * Splits the combined flags into (bit 8 set, bit 2 set), which onFlagsLoaded reads as the
     * synced and shared flags. Example: 10 gives (true, true), 8 gives (true, false).
     */
    public static Pair<Boolean, Boolean> toFlagPair(Integer flags) throws Exception {
        return new Pair<>(
            (flags & 8) == 8,
            (flags & 2) == 2
        );
    }

    /**
     * OR-ing across rows sets a bit in the result when any selected item has it.
     */
    public static Integer orFlags(Integer f1, Integer f2) throws Exception {
        return f1 | f2;
    }

    public static DeleteItemInfo toItemInfo(MediaItemRecord2 item) throws Exception {
        return new DeleteItemInfo(item.getOrientation(), item.getMediaStoreId());
    }

    public static Uri getContentUri(DeleteItemInfo info) throws Exception {
        // Type 2 builds a video content URI; any other type builds an image one, both on the
        // external volume.
        return info.type == 2
            ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL, info.mediaId)
            : MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL, info.mediaId)
        ;
    }

    public static boolean isValidItem(MediaItemRecord2 item) throws Exception {
        return item.getMediaStoreId() != null && item.getParentId() != null;
    }

    public static boolean hasMedia(MediaItemRecord2 item) throws Exception {
        return item.getMediaStoreId() != null;
    }

    /**
     * The reduce starts at 0, so no matching rows gives flags 0 and the pair (false, false).
     */
    public static SingleSource<Pair<Boolean, Boolean>> queryItemFlags(Context context, long[] ids) throws Exception {
        SQLiteDatabase db = Analytics.getInstance(context).getDatabaseHelper().getWritableDatabase();

        return MediaItemsTable.getWritableTable(db)
            .where(FileIdColumn.ID.in(ids))
            .observeCursor(FileIdColumn.STATE)
            .map(DeleteMediaItemsBuilder::readFirstInt)
            .reduce(0, DeleteMediaItemsBuilder::orFlags)
            .map(DeleteMediaItemsBuilder::toFlagPair)
        ;
    }

    /**
     * Adds the items' collection entries that pass the state mask to the MiDrive item rows whose
     * DESIRED_STATE is exactly 1; true when the sum is non-zero.
     */
    public static Boolean hasRows(Context context, long[] value) throws Exception {
        SQLiteDatabase db = Analytics.getInstance(context).getDatabaseHelper().getWritableDatabase();
        long collectionsCount = CollectionItemsTable.createTable(db)
            .where(
                CollectionItemsTable.MEDIA_ITEM_ID.in(value)
                .and(CollectionItemsTable.STATE.hasMaskedFlags(0, 8))
            )
            .count()
        ;

        long itemsCount = MiDriveItemsTable.getWritableTable(db)
            .where(
                MiDriveItemsTable.MEDIA_ITEM_ID.in(value)
                .and(MiDriveItemsTable.DESIRED_STATE.equal(1L))
            )
            .count()
        ;
        return !(collectionsCount + itemsCount == 0);
    }

    public static String buildDeleteSummary(Context context, long[] mediaItemIds) throws Exception {
        // The result goes to onFreeStorageLoaded, where an empty string skips the free storage
        // dialog.
        return Defaults3.stringOrEmpty(MediaPaths.findFirstMatch(Analytics.getInstance(context).getDatabaseHelper().getWritableDatabase(), mediaItemIds));
    }

    /** Returns the argument bundle. */
    public Bundle getArguments() {
        return arguments;
    }

    public final void sendDeleteAction(Context context) {
        // The whole bundle is the action's payload, so every key set above travels with it.
        ActionHelper.enqueueWork(context, "ACTION_DELETE_MEDIA_ITEMS", arguments);
    }
}
