package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.JsonObject;

import java.util.concurrent.locks.Lock;

/**
 * Pushes edited text cards (mi_drive_item_sync_text set) to their family drive, one card at a
 * time, as FamilyDriveApi.createTextCard sends them: PUT to the card under the drive with its
 * title, text and style.
 */
public final class TextCardSyncTask implements ChallengeAction {
    private static final String TAG = "SyncUpdateTextCard";

    public long itemId;
    public String cardCloudId;
    public long driveCloudId;
    public String title;
    public String text;
    public Long styleId;

    @Override
    public SyncResult run(TaskContext context) {
        // Every Ok pass clears the flag of the loaded card, so the loop ends.
        while (loadNextCard(context)) {
            SyncResult result = pushCard(context);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
        return SyncResult.Ok;
    }

    private boolean loadNextCard(TaskContext context) {
        // Type 2 is a text card (as SyncDeleteTextCards selects them); both ids must be known.
        Cursor cursor = new QueryBuilder2()
                .whereNotZero("mi_drive_item_sync_text")
                .whereEquals("mi_drive_item_type", 2)
                .whereNotNull("mi_drive_item_cloud_id")
                .whereNotNull("mi_drive_cloud_id")
                .limit("1")
                .query(context.getDatabase(), "mi_drive_items JOIN mi_drives ON mi_drive_item_mi_drive_id = mi_drive_id",
                        new String[]{"mi_drive_item_id", "mi_drive_item_cloud_id", "mi_drive_cloud_id",
                                "mi_drive_item_title", "mi_drive_item_text", "style_id"});
        try {
            if (!cursor.moveToNext()) {
                return false;
            }
            itemId = cursor.getLong(0);
            cardCloudId = cursor.getString(1);
            driveCloudId = cursor.getLong(2);
            title = cursor.getString(3);
            text = cursor.getString(4);
            styleId = cursor.isNull(5) ? null : cursor.getLong(5);
            return true;
        } finally {
            cursor.close();
        }
    }

    private SyncResult pushCard(TaskContext context) {
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            JsonObject json = new JsonObject();
            json.addProperty("title", title);
            json.addProperty("text", text);
            json.addProperty("styleId", styleId);
            ResponseHeaders response = context.getApiClient()
                    .put("/familydrive/" + driveCloudId + "/textcards/" + cardCloudId, json.toString(), null);
            int statusCode = response.getStatusCode();
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: " + response.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: " + statusCode);
                return SyncResult.ServerError;
            }
            if (statusCode != 200) {
                // A card that the server refuses is not sent again: its flag is cleared as well.
                Logger5.error(TAG, "unexpected response: " + statusCode);
            }
            long id = itemId;
            context.runInTransaction((db, syncContext) -> {
                ContentValues values = new ContentValues();
                values.put("mi_drive_item_sync_text", 0);
                new QueryBuilder2().whereEquals("mi_drive_item_id", id).update(db, "mi_drive_items", values);
            });
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }
}
