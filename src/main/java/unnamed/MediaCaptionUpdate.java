/*
 * Database step that updates one media_items row by id, setting media_item_sync_caption to 0 and,
 * unless captionOnly, media_item_sync_info to 1. If any row changes, it reports the media items
 * content URI to the sync context and, outside captionOnly, also marks syncInfoChange dirty.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

public class MediaCaptionUpdate implements DatabaseTransaction {

    public final long mediaItemId;
    public final String caption;
    public final boolean captionOnly;

    public MediaCaptionUpdate(long mediaItemId, String caption, boolean captionOnly) {
        this.mediaItemId = mediaItemId;
        this.caption = caption;
        this.captionOnly = captionOnly;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext cx) {
        ContentValues values = new ContentValues();
        values.put("media_item_sync_caption",
                Integer.valueOf(0));
        if (!captionOnly)
            values.put("media_item_sync_info",
                    Integer.valueOf(1));

        // With captionOnly, the row is only updated while its caption still matches.
        QueryBuilder2 qb = new QueryBuilder2()
                .setTable("media_items")
                .whereEquals("media_item_id", mediaItemId);
        if (captionOnly) {
            qb.whereEquals("media_item_caption", caption);
        }
        int changes = qb.updateTable(db, values);
        // Zero means no row had this id or, with captionOnly, the stored caption differed; then
        // nothing is reported.
        if (changes != 0) {
            cx.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
            if (!captionOnly)
                cx.markDirty(FactoryRegistry.syncInfoChange);
        }
    }
}
