package unnamed;

import android.content.Context;

/**
 * Empties the upload queue, as a debug broadcast asks: the media items queued for upload (wanted in
 * the cloud and not there, as UploadNotificationService counts them) are no longer wanted there,
 * and their segmented uploads are dropped.
 */
public class ClearUploadsCommand {

    public void execute(Context context) {
        EntryBuilder values = new EntryBuilder()
                .put(FileIdColumn.STATE, FileIdColumn.STATE.clearBits(2))
                .putNumber(FileIdColumn.SEGMENTED_UPLOAD_ID, null)
                .putLong(FileIdColumn.SEGMENTED_UPLOAD_PROGRESS, 0L);
        FileIdColumn.update().on(SyncManager.getInstance().getCurrentDatabase()).set(values)
                .where(FileIdColumn.STATE.hasMaskedFlags(2, 1)).execute();
        context.getContentResolver().notifyChange(MediaItemQueries.defaultUri(), null);
    }
}
