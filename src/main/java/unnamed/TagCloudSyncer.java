package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brirotix.provider.ProviderContract;

/**
 * Brings the item count (the weight that the tag cloud shows) of each tag that counts its items
 * locally (state bit 4; the others take the server's count, see TagRepository) in line with the
 * tag's live links in media_item_tags, after links were added, merged or removed. The tags'
 * readers are told only when a count changed.
 */
public final class TagCloudSyncer implements DatabaseTransaction {

    private static final String LIVE_LINKS = "(SELECT COUNT(*) FROM media_item_tags"
            + " WHERE media_item_tag_tag_id = tags.tag_id AND media_item_tag_desired_state <> ?)";

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        sync(db, syncContext);
    }

    public void sync(SQLiteDatabase db, SyncContext syncContext) {
        SQLiteStatement update = db.compileStatement("UPDATE tags SET tag_items_count = " + LIVE_LINKS
                + " WHERE (state & ?) <> 0 AND tag_items_count <> " + LIVE_LINKS);
        try {
            update.bindLong(1, 0L);
            update.bindLong(2, 4L);
            update.bindLong(3, 0L);
            int changed = update.executeUpdateDelete();
            if (changed != 0) {
                Logger5.info("TagCloudSyncer", "tag item counts updated=%s", changed);
                syncContext.addUri(ProviderContract.TagsContract.CONTENT_URI);
            }
        } finally {
            update.close();
        }
    }
}
