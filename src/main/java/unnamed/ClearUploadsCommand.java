package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Empties the upload queue, as a debug broadcast asks: the media items queued for upload (wanted in
 * the cloud and not there, as UploadNotificationService counts them) go as a swiped upload does
 * (UploadFragment.onUploadSwiped): marked cancelled, so that camera upload does not queue them again.
 */
public class ClearUploadsCommand {

    public void execute(Context context) {
        ArrayList<Long> ids = new ArrayList<>();
        try (Cursor cursor = new QueryBuilder(context, MediaItemQueries.mediaItemsUri())
                .where(FileIdColumn.STATE.hasMaskedFlags(2, 1)).columns(FileIdColumn.ID).cursor()) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        if (!ids.isEmpty()) {
            new DeleteMediaItemsBuilder().setMediaItemIds(Utilities.toLongArray(ids)).setDeleteCloudCopy(true)
                    .setMarkAsCancelled(true).sendDeleteAction(context);
        }
    }
}
