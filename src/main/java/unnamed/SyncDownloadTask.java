package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.brirotix.provider.ProviderContract;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Downloads, one at a time, the media items that are in the cloud (flag 1) and wanted on the
 * device (flag 8) but have no copy there (flag 4 clear), into the device's public Pictures or Movies
 * folder and MediaStore. A finished download stores the file's path and MediaStore id and sets flag
 * 4, so the item drops out of the query.
 */
public final class SyncDownloadTask implements ChallengeAction {
    public long mediaItemId;
    public long cloudId;
    public String fileName;

    private boolean loadNextItem(TaskContext context) {
        MediaItemRecord3 record = FileIdColumn.select(context.getDatabase())
                .where(FileIdColumn.STATE.hasMaskedFlags(9, 4).and(FileIdColumn.CLOUD_ID.isNotNull()))
                .queryAs(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.CLOUD_ID, FileIdColumn.FILE_NAME))
                .map(MediaItemRecord3::new)
                .firstOrDefault(null);
        if (record == null) {
            return false;
        }
        mediaItemId = record.getId();
        cloudId = record.getCloudId();
        fileName = record.getFileName() != null ? record.getFileName() : String.valueOf(cloudId);
        return true;
    }

    @Override
    public SyncResult run(TaskContext context) {
        while (context.isActive()) {
            if (!loadNextItem(context)) {
                return SyncResult.Ok;
            }
            File dir = context.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The item id keeps two items of the same name apart.
            File file = new File(dir, mediaItemId + "_" + fileName);
            MediaDownloadTask download = new MediaDownloadTask(mediaItemId, cloudId, file);
            download.run(context);
            if (!download.isComplete()) {
                // The download keeps its progress, so a later run resumes it.
                int status = download.getErrorCode();
                Logger5.warn("SyncDownload", "download incomplete: mediaItemId=%s status=%s", mediaItemId, status);
                return HttpStatus.isServerError(status) ? SyncResult.ServerError : SyncResult.NetworkError;
            }
            long id = mediaItemId;
            Uri saved;
            try {
                saved = saveToMediaStore(context.getContext(), file, fileName);
            } catch (IOException | RuntimeException e) {
                Logger5.warn("SyncDownload", "saving to the device failed: mediaItemId=%s %s", mediaItemId, e);
                return SyncResult.Retry;
            }
            context.runInTransaction((db, syncContext) -> storeLocalCopy(id, saved, db, syncContext));
        }
        return SyncResult.Retry;
    }

    /**
     * Moves the downloaded file into the device's public Pictures (a video: Movies) folder through
     * MediaStore, as the editor saves its copies; the saved file's MediaStore row.
     */
    public static Uri saveToMediaStore(Context context, File file, String fileName) throws IOException {
        String mime = Utilities.getMimeType(fileName);
        boolean video = mime != null && mime.startsWith("video/");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
        } catch (IOException | RuntimeException e) {
            resolver.delete(uri, null, null);
            throw e;
        }
        file.delete();
        return uri;
    }

    /**
     * Records the saved copy on the item: its path and its MediaStore id, by which the device scan
     * (MediaStoreItemMerger) finds the item again instead of adding the file as a new one.
     */
    public static void storeLocalCopy(long mediaItemId, Uri saved, SQLiteDatabase db, SyncContext context) {
        String path;
        try (Cursor row = AppContextHolder.get().getContentResolver().query(saved, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            path = row.moveToFirst() ? row.getString(0) : null;
        }
        FileIdColumn.table().update(db).set(new EntryBuilder().putString(FileIdColumn.LOCAL_FILE_PATH, path)
                .putNumber(FileIdColumn.LOCAL_ITEM_ID, ContentUris.parseId(saved))
                .putNumber(FileIdColumn.STORAGE_ID, StorageVolumeRegistry.get(AppContextHolder.get()).idOf(new File(path))))
                .where(FileIdColumn.ID.equal(mediaItemId)).execute();
        MediaItemMergeHelper.updateMediaItemFlags(db, context, Collections.singleton(mediaItemId), 4, 4);
        context.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }
}
