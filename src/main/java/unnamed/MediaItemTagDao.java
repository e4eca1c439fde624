package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The media_item_tags rows of a cloud merge. Each row is keyed by (media item id, tag id); its
 * ItemState holds the key as header, the row id as length, whether the cloud has the link as
 * closed, and whether the cloud listed it in this merge as valid.
 */
public final class MediaItemTagDao {

    private MediaItemTagDao() {
    }

    /** The links of the given media items, none of them seen yet. */
    public static HashMap<LongPair, ItemState> loadTags(SQLiteDatabase db, Collection<Long> mediaItemIds) {
        HashMap<LongPair, ItemState> tags = new HashMap<>();
        for (Long mediaItemId : mediaItemIds) {
            if (mediaItemId == null) {
                continue;
            }
            Cursor cursor = db.query("media_item_tags",
                    new String[]{"media_item_tag_id", "media_item_tag_tag_id", "media_item_tag_has_cloud_copy"},
                    "media_item_tag_media_item_id=?", new String[]{String.valueOf(mediaItemId)}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    ItemState state = new ItemState();
                    state.header = new LongPair(mediaItemId, cursor.getLong(1));
                    state.length = cursor.getLong(0);
                    state.closed = cursor.getInt(2) != 0;
                    tags.put(state.header, state);
                }
            } finally {
                cursor.close();
            }
        }
        return tags;
    }

    /**
     * Marks the link that the cloud lists as seen, and stores it as held by the cloud: a new row,
     * or the cloud mark on a row that lacked it. The count of rows written, 0 or 1.
     */
    public static int upsertTag(SQLiteDatabase db, SyncContext syncContext, ContentValues values, HashMap<LongPair, ItemState> itemTags, LongPair key) {
        ItemState state = itemTags.get(key);
        values.clear();
        values.put("media_item_tag_has_cloud_copy", 1);
        values.put("media_item_tag_desired_state", 1);
        if (state == null) {
            values.put("media_item_tag_media_item_id", key.first);
            values.put("media_item_tag_tag_id", key.second);
            state = new ItemState();
            state.header = key;
            state.length = db.insertOrThrow("media_item_tags", null, values);
            state.closed = true;
            state.valid = true;
            itemTags.put(key, state);
        } else {
            state.valid = true;
            if (state.closed) {
                return 0;
            }
            db.update("media_item_tags", values, "media_item_tag_id=?", new String[]{String.valueOf(state.length)});
            state.closed = true;
        }
        syncContext.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
        return 1;
    }

    /**
     * Deletes the links that the cloud held but no longer lists; links not yet sent to the cloud
     * stay. The count of rows deleted.
     */
    public static int deleteMarked(SQLiteDatabase db, SyncContext syncContext, HashMap<LongPair, ItemState> itemTags) {
        int deleted = 0;
        Iterator<Map.Entry<LongPair, ItemState>> entries = itemTags.entrySet().iterator();
        while (entries.hasNext()) {
            ItemState state = entries.next().getValue();
            if (!state.valid && state.closed) {
                deleted += db.delete("media_item_tags", "media_item_tag_id=?", new String[]{String.valueOf(state.length)});
                entries.remove();
            }
        }
        if (deleted != 0) {
            syncContext.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
        }
        return deleted;
    }
}
