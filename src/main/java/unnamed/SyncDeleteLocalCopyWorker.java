/*
 * Works through media items one at a time. loadMediaItem picks the first matching record and
 * copies its id, MediaStore id, path, state and trashedAt into the fields. deleteLocalCopy then
 * removes the file and its MediaStore row and records the outcome in the item flags inside a
 * transaction. run repeats this until no record matches or the task context stops being active.
 * The fields are the only link between the two steps, so deleteLocalCopy must follow a successful
 * loadMediaItem.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.Collections;

public final class SyncDeleteLocalCopyWorker implements ChallengeAction {
    /**
     * Filled by loadMediaItem for the current record and overwritten on each pass of run.
     */
    public long mediaItemId;
    public Long mediaStoreId;
    public String filePath;
    public int state;
    public Long trashedAt;

    public static File toFile(String filePath) {
        return filePath != null ? new File(filePath) : null;
    }

    public static Uri toMediaUri(Long mediaStoreId) {
        // Uses the external volume. A null id gives a null URI, which skips the MediaStore delete.
        return mediaStoreId != null ? MediaStore.Files.getContentUri("external", mediaStoreId) : null;
    }

    public static boolean deleteRecord(TaskContext context, MediaItemRecord3 record) throws Exception {
        return MediaItemMergeHelper.updateFlagsIfNeeded(context, record);
    }

    /**
     * Always returns Ok, even when the file stays; the outcome is recorded in the item flags
     * instead.
     */
    private SyncResult deleteLocalCopy(TaskContext context) {
        AppLog.debug("SyncDeleteLocalCopy", "deleting local copy of mediaItemId=%s mediaStoreId=%s filePath=%s", mediaItemId, mediaStoreId, filePath, Integer.valueOf(state));
        File file = toFile(filePath);
        Uri uri = toMediaUri(mediaStoreId);
        // Because && binds tighter than ||, the file counts as kept when the 0x10000 bit is clear
        // and trashedAt is null, or when a file remains that neither File.delete nor
        // deleteDocument removed. Example: state 0x10004 with a path File.delete removes gives
        // true. A null path with the bit set also gives true, as does a failed delete of a file
        // that no longer exists.
        boolean isRemoved;
        // items without flag 0x10000 and without a cloud copy (trashedAt, read through getParentId) keep their file
        if ((state & 0x10000) == 0 && trashedAt == null
                || file != null && !file.delete() && file.exists() && !deleteDocument(context.getContext(), filePath)) {
            isRemoved = false;
        } else {
            isRemoved = true;
        }
        // The MediaStore row is deleted only after the file counts as removed. A RuntimeException
        // from the resolver is logged and leaves isRemoved unchanged.
        if (isRemoved && uri != null) {
            try {
                context.getContext().getContentResolver().delete(uri, null, null);
            } catch (RuntimeException e) {
                AppLog.error("SyncDeleteLocalCopy", "error while deleting uri=%s", e, uri);
            }
        }
        if (!isRemoved) {
            AppLog.warn("SyncDeleteLocalCopy", "file not deleted: filePath=%s", filePath);
        }

        // The flag update runs in a database transaction whether or not the file was removed.
        context.runInTransaction((db, syncContext) -> updateMediaStore(isRemoved, db, syncContext));
        return SyncResult.Ok;
    }

    private boolean loadMediaItem(TaskContext context) {
        // Picks the first item on the device (4) that is no longer wanted there (8), unless it still
        // waits for its upload (2 without 1), for which deleteRecord returns true.
        MediaItemRecord3 record = FileIdColumn.select(context.getDatabase())
                .where(FileIdColumn.STATE.hasMaskedFlags(4, 8).and(SqlExpression.not(FileIdColumn.STATE.hasMaskedFlags(2, 1))))
                .queryAs(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.LOCAL_ITEM_ID, FileIdColumn.STATE, FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.CLOUD_ID, FileIdColumn.ENCODED_ON, FileIdColumn.DELETED))
                .map(MediaItemRecord3::new)
                .filter(record1 -> deleteRecord(context, record1))
                .firstOrDefault(null);

        // On a match, the record's values replace those of the previous pass.
        if (record != null) {
            mediaItemId = record.getId();
            mediaStoreId = record.getMediaStoreId();
            filePath = record.getPath();
            state = record.getState();
            trashedAt = record.getParentId();
            return true;
        }

        return false;
    }

    @Override
    public SyncResult run(TaskContext context) {
        while (true) {
            if (!context.isActive()) return SyncResult.Retry;
            if (!loadMediaItem(context)) return SyncResult.Ok;
            SyncResult result = deleteLocalCopy(context);
            if (result != SyncResult.Ok) return result;
        }
    }

    /**
     * Returns false without throwing in three cases: no document file is found, no permission is
     * held on its URI, or the provider call fails.
     */
    public final boolean deleteDocument(Context context, String filePath) {
        DocumentFile documentFile = StorageWriteChecker.findDocumentFile(filePath);
        if (documentFile != null && StorageWriteChecker.hasUriPermission(documentFile.getUri())) {
            try {
                return DocumentsContract.deleteDocument(context.getContentResolver(), documentFile.getUri());
            } catch (Exception e) {
                AppLog.error("SyncDeleteLocalCopy", "Failed to delete document: ", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Updates only the current mediaItemId; the two numeric arguments depend solely on isDeleted.
     */
    public final void updateMediaStore(boolean isDeleted, SQLiteDatabase db, SyncContext context) {
        MediaItemMergeHelper.updateMediaItemFlags(
                db,
                context,
                Collections.singleton(mediaItemId),
                isDeleted ? 0 : -1,
                isDeleted ? 4 : 8
        );
    }
}
