package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Ties a local media item to the cloud file that it now is: status 2 after its own upload, 3 when
 * the server held the same file already. The item takes the file's cloud id, its upload duration
 * and a clean error counter, and RecentUploadTask records the finished upload with the status and
 * sets the item's flags. A row that held the cloud id before (loaded from a list) gives it up, and
 * DuplicateMergeMigration merges it with the item. The value is the cloud id, which the upload
 * queue keeps for the item, with a client error when the item no longer exists.
 */
public final class MediaItemUploadCompleteTask implements SyncOperation<ApiResult<Long>> {
    public final Context context;
    public final long mediaItemId;
    public final long fileId;
    public final int status;
    public final long uploadDuration;

    public MediaItemUploadCompleteTask(Context context, long mediaItemId, long fileId, int status, long uploadDuration) {
        this.context = context;
        this.mediaItemId = mediaItemId;
        this.fileId = fileId;
        this.status = status;
        this.uploadDuration = uploadDuration;
    }

    @Override
    public ApiResult<Long> execute(SQLiteDatabase db, SyncContext syncContext) {
        String[] item = {String.valueOf(mediaItemId)};
        ContentValues released = new ContentValues();
        released.putNull("media_item_cloud_id");
        if (db.update("media_items", released, "media_item_cloud_id=? AND media_item_id<>?",
                new String[]{String.valueOf(fileId), String.valueOf(mediaItemId)}) != 0) {
            syncContext.markDirty(FactoryRegistry.factory11);
        }
        ContentValues values = new ContentValues();
        values.put("media_item_cloud_id", fileId);
        values.put("media_item_upload_duration", uploadDuration);
        values.put(FileIdColumn.UPLOAD_ERROR_COUNTER.getColumnName(), 0);
        if (db.update("media_items", values, "media_item_id=?", item) == 0) {
            return new ApiResult<>(ResultCode.CLIENT_ERROR, fileId);
        }
        new RecentUploadTask(mediaItemId, status).execute(db, syncContext);
        syncContext.markDirty(FactoryRegistry.factory25); // the drive adds that waited for this cloud id
        syncContext.markDirty(FactoryRegistry.factory39); // the collection adds that waited for it
        syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        return ApiResult.success(fileId);
    }
}
