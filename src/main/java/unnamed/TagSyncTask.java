package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;

/**
 * Sends the tags that were added to media items locally (media_item_tags rows with desired state
 * 1 and no cloud copy, as MediaTagSync writes them) to the cloud, one tag at a time with all its
 * pending items, in the bulk form that TagApi.bulkUpdateTags builds. The counterpart of
 * RemoveTagSyncTask.
 */
public final class TagSyncTask implements ChallengeAction {
    private static final String TAG = "SyncAddMediaItemTags";

    public long tagId;
    public String tagName;
    public int createdBy;
    public final ArrayList<Long> linkIds = new ArrayList<>();
    public final ArrayList<Long> cloudItemIds = new ArrayList<>();

    @Override
    public SyncResult run(TaskContext context) {
        // Every Ok pass changes the loaded rows so that they no longer match.
        while (loadPendingTag(context)) {
            SyncResult result = addTagInCloud(context);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
        return SyncResult.Ok;
    }

    private boolean loadPendingTag(TaskContext context) {
        linkIds.clear();
        cloudItemIds.clear();
        tagId = Long.MIN_VALUE;
        Cursor cursor = new QueryBuilder2()
                .whereEquals("media_item_tag_desired_state", 1)
                .whereFalse("media_item_tag_has_cloud_copy")
                .whereNotNull("media_item_cloud_id")
                // Only the user's own items, and no tags of type 1, as RemoveTagSyncTask selects.
                .whereEquals("media_item_owner_id", -1L)
                .whereNotEquals("tag_type", 1)
                .orderAsc("media_item_tag_tag_id")
                .query(context.getDatabase(),
                        "media_item_tags JOIN media_items ON media_item_tag_media_item_id = media_item_id"
                                + " JOIN tags ON media_item_tag_tag_id = tag_id",
                        new String[]{"media_item_tag_tag_id", "media_item_tag_id", "media_item_cloud_id",
                                "tag_name", "tag_created_by"});
        try {
            while (cursor.moveToNext()) {
                long rowTagId = cursor.getLong(0);
                if (tagId == Long.MIN_VALUE) {
                    tagId = rowTagId;
                    tagName = cursor.getString(3);
                    createdBy = cursor.getInt(4);
                } else if (rowTagId != tagId) {
                    break;
                }
                linkIds.add(cursor.getLong(1));
                cloudItemIds.add(cursor.getLong(2));
            }
        } finally {
            cursor.close();
        }
        return tagId != Long.MIN_VALUE;
    }

    private SyncResult addTagInCloud(TaskContext context) {
        JsonObject bundle = new JsonObject();
        bundle.addProperty("tag", tagName);
        // 0, 1 and 2 are user, system and device, as TagApi.bulkUpdateTags sends them.
        if (createdBy == 0) {
            bundle.addProperty("createdBy", "user");
        } else if (createdBy == 1) {
            bundle.addProperty("createdBy", "system");
        } else if (createdBy == 2) {
            bundle.addProperty("createdBy", "device");
        }
        JsonArray bundles = new JsonArray();
        bundles.add(bundle);
        JsonArray files = new JsonArray(cloudItemIds.size());
        for (long cloudItemId : cloudItemIds) {
            files.add(cloudItemId);
        }
        JsonObject body = new JsonObject();
        body.add("tagBundles", bundles);
        body.add("files", files);

        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            Logger5.debug(TAG, "adding tag " + tagName + " to " + cloudItemIds.size() + " media items");
            ResponseHeaders response = context.getApiClient().post("/tags/bulk", body.toString(), null);
            int statusCode = response.getStatusCode();
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: " + response.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: " + statusCode);
                return SyncResult.ServerError;
            }
            final ArrayList<Long> ids = new ArrayList<>(linkIds);
            if (statusCode == 200) {
                // The cloud holds the tag on these items now.
                context.runInTransaction((db, syncContext) -> {
                    ContentValues values = new ContentValues();
                    values.put("media_item_tag_has_cloud_copy", 1);
                    new QueryBuilder2().whereIn("media_item_tag_id", ids).update(db, "media_item_tags", values);
                    syncContext.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
                });
            } else {
                // Any other status drops the local additions, so they are not sent again.
                Logger5.error(TAG, "unexpected response: " + statusCode);
                context.runInTransaction((SQLiteDatabase db, SyncContext syncContext) -> {
                    new QueryBuilder2().whereIn("media_item_tag_id", ids)
                            .whereFalse("media_item_tag_has_cloud_copy")
                            .delete(db, "media_item_tags");
                    syncContext.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
                });
            }
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }
}
