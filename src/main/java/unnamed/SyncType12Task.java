package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.serverapi.apis.mediaitems.MediaItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RequestScheduler's type 12: refreshes the items of one tag. The server's list of the tag's items
 * (TagApi.fetchTagMediaItems, ids only) is stored as the tag's links in media_item_tags; links that
 * the cloud held and no longer lists go.
 */
public final class SyncType12Task implements ChallengeAction {
    public final long tagId;

    public SyncType12Task(long tagId) {
        this.tagId = tagId;
    }

    @Override
    public SyncResult run(TaskContext context) {
        long tagCloudId = Long.MIN_VALUE;
        Cursor cursor = new QueryBuilder2().setTable("tags").whereEquals("tag_id", tagId).whereNotNull("tag_cloud_id")
                .queryTable(context.getDatabase(), new String[]{"tag_cloud_id"});
        try {
            if (cursor.moveToNext()) {
                tagCloudId = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        // A tag that the server has not seen yet has no items there.
        if (tagCloudId == Long.MIN_VALUE) {
            return SyncResult.Ok;
        }
        return ServiceLocator.getInstance().getTagsApi().fetchTagMediaItems(tagCloudId)
                .map(items -> storeItems(context, items))
                .onErrorReturn(t -> RefreshTagListSyncTask.handleError(t))
                .bindTo(context.getCancellationToken())
                .blockingGet(SyncResult.Retry);
    }

    public SyncResult storeItems(TaskContext context, List<MediaItem2> items) {
        context.runInTransaction((db, syncContext) -> mergeLinks(db, syncContext, items));
        return SyncResult.Ok;
    }

    public void mergeLinks(SQLiteDatabase db, SyncContext syncContext, List<MediaItem2> items) {
        ArrayList<Long> cloudIds = new ArrayList<>(items.size());
        for (MediaItem2 item : items) {
            cloudIds.add(item.getFileId());
        }
        HashMap<LongPair, ItemState> links = new HashMap<>();
        Cursor cursor = db.query("media_item_tags",
                new String[]{"media_item_tag_id", "media_item_tag_media_item_id", "media_item_tag_has_cloud_copy"},
                "media_item_tag_tag_id=?", new String[]{String.valueOf(tagId)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ItemState state = new ItemState();
                state.header = new LongPair(cursor.getLong(1), tagId);
                state.length = cursor.getLong(0);
                state.closed = cursor.getInt(2) != 0;
                links.put(state.header, state);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        // Items not stored on the device yet get their link when the media sync brings them.
        Cursor local = new QueryBuilder2().setTable("media_items").whereIn("media_item_cloud_id", cloudIds)
                .queryTable(db, new String[]{"media_item_id"});
        try {
            while (local.moveToNext()) {
                MediaItemTagDao.upsertTag(db, syncContext, values, links, new LongPair(local.getLong(0), tagId));
            }
        } finally {
            local.close();
        }
        MediaItemTagDao.deleteMarked(db, syncContext, links);
    }
}
