/*
 * Database transaction that records a segmented upload against one media item. execute writes the
 * upload id and duration into the media_items row with the matching media_item_id and resets that
 * row's segmented upload progress to 0. The values are fixed at construction, so one instance
 * describes one update.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.jetbrains.annotations.NotNull;

public class MediaItemUploadUpdate implements DatabaseTransaction {

    public final long mediaItemId;
    public final long segmentedUploadId;
    public final long uploadDuration;

    public MediaItemUploadUpdate(long mediaItemId, long segmentedUploadId, long uploadDuration) {
        this.mediaItemId = mediaItemId;
        this.segmentedUploadId = segmentedUploadId;
        this.uploadDuration = uploadDuration;
    }

    @Override
    public void execute(@NotNull SQLiteDatabase db, @NotNull SyncContext syncContext) {
        ContentValues values = new ContentValues();
        values.put("media_item_segmented_upload_id", segmentedUploadId);
        values.put("media_item_segmented_upload_progress", 0);
        values.put("media_item_upload_duration", uploadDuration);
        (new QueryBuilder2()).whereEquals("media_item_id", mediaItemId).update(db, "media_items", values);
    }

}
