/*
 * Database step that writes segmented upload progress and upload duration onto the media_items row
 * whose media_item_id matches. The values are fixed at construction. execute builds the content
 * values and runs an update filtered by that id, without using the sync context.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class MediaItemUploadUpdate2 implements DatabaseTransaction {
    public final long mediaItemId;
    public final long segmentedUploadProgress;
    public final long uploadDuration;

    public MediaItemUploadUpdate2(long mediaItemId, long segmentedUploadProgress, long uploadDuration) {
        this.mediaItemId = mediaItemId;
        this.segmentedUploadProgress = segmentedUploadProgress;
        this.uploadDuration = uploadDuration;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext context) {
        ContentValues values = new ContentValues();
        values.put("media_item_segmented_upload_progress", segmentedUploadProgress);
        values.put("media_item_upload_duration", uploadDuration);
        new QueryBuilder2().whereEquals("media_item_id", mediaItemId).update(db, "media_items", values);
    }
}
