package unnamed;

import android.content.ContentValues;
import android.content.Context;

/**
 * Empties the upload queue, as a debug broadcast asks: the media items marked for upload (action
 * 1 or 2, which UploadQueueSizeLoader counts) are marked for no action (0).
 */
public class ClearUploadsCommand {

    public void execute(Context context) {
        ContentValues values = new ContentValues();
        values.put(FileIdColumn.ACTION.getName(), 0);
        context.getContentResolver().update(MediaItemQueries.mediaItemsUri(), values,
                FileIdColumn.ACTION.getName() + " IN (?, ?)", new String[]{"1", "2"});
    }
}
