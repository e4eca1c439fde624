/*
 * Writes a pending caption to one media item row and flags that row for caption sync. run first
 * reads the item's media type and sends a rename action keyed by that type. It then updates the
 * row inside a transaction. It marks the media items factory dirty and adds the media items
 * content URI only when a row actually changed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

public class CaptionSyncTask implements ChallengeAction {
    public final CaptionUpdate pendingCaption;

    public CaptionSyncTask(CaptionUpdate pendingCaption) {
        this.pendingCaption = pendingCaption;
    }

    /**
     * Takes the media type from the first matching row only. It returns 0 when no row has this id,
     * and the cursor is closed even if reading fails.
     */
    public final int queryMediaType(SQLiteDatabase db, long mediaItemId) {
        Cursor cursor = new QueryBuilder2().whereEquals("media_item_id", mediaItemId).queryDatabase(db, "media_items", new String[]{"media_item_media_type"});
        int result = 0;

        try {
            while (cursor.moveToNext()) {
                    int mediaType = cursor.getInt(0);
                    result = mediaType;
                    break;
            }
        }
        finally {

                cursor.close();

        }

        return result;
    }

    @Override
    public SyncResult run(TaskContext context) {
        long mediaItemId = this.pendingCaption.getMediaItemId();
        // Long.MIN_VALUE means there is no pending caption
        if (mediaItemId == -9223372036854775808L) {
            return SyncResult.Ok;
        }
        else {
            final SQLiteDatabase db = context.getDatabase();
            // The media type is read outside the transaction, before the rename action is sent.
            int mediaType = this.queryMediaType(db, mediaItemId);
            MenuActions.renameAction().nextAt(mediaType).send();
            final String caption = this.pendingCaption.getCaption();
            // The transaction body captures caption and mediaItemId, so both must stay effectively
            // final.
            context.runInTransaction(new DatabaseTransaction() {
                @Override
                public void execute(SQLiteDatabase database, SyncContext syncContext) {
                    ContentValues values = new ContentValues();
                    values.put("media_item_caption", caption);
                    values.put("media_item_sync_caption", 1);
                    // Only a row whose owner id is -1 and whose current caption differs is
                    // updated. Saving the same caption again therefore yields 0, and no dirty mark
                    // or URI notification follows.
                    int updated = (new QueryBuilder2()).whereEquals("media_item_id", mediaItemId).whereEquals("media_item_owner_id", -1L).whereIsNot("media_item_caption", caption).update(database, "media_items", values);
                    if (updated != 0) {
                        syncContext.markDirty(FactoryRegistry.mediaItemsFactory);
                        syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
                    }

                }
            });
            return SyncResult.Ok;
        }
    }
}
