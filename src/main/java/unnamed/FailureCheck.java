package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Records a failed upload of one media item: its error counter grows by one and its failure time
 * becomes now, from which the uploader's backoff counts. isSet tells whether the failure is to be
 * reported: the first one of the item in a row, or every one when forced. Nothing is set for an
 * item that no longer exists.
 */
public final class FailureCheck implements SyncOperation<FailureCheck> {
    public final long mediaItemId;
    public final boolean forced;
    public boolean set;

    public FailureCheck(long mediaItemId, boolean forced) {
        this.mediaItemId = mediaItemId;
        this.forced = forced;
    }

    @Override
    public FailureCheck execute(SQLiteDatabase db, SyncContext syncContext) {
        String[] args = {String.valueOf(mediaItemId)};
        String counter = FileIdColumn.UPLOAD_ERROR_COUNTER.getColumnName();
        int failures;
        try (Cursor cursor = db.query("media_items", new String[]{counter}, "media_item_id=?", args, null, null, null)) {
            if (!cursor.moveToNext()) {
                return this;
            }
            failures = cursor.getInt(0);
        }
        ContentValues values = new ContentValues();
        values.put(counter, failures + 1);
        values.put(FileIdColumn.UPLOAD_FAILED_AT.getColumnName(), System.currentTimeMillis());
        db.update("media_items", values, "media_item_id=?", args);
        syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        set = forced || failures == 0;
        return this;
    }

    public boolean isSet() {
        return set;
    }
}
