/*
 * Keeps the local tags table in step with the tags seen in a sync pass. loadTagCache reads every
 * row into a TagCache once. saveCollectionTag and saveServerTag then look up the matching cached
 * row and build ContentValues holding only the columns that differ. saveTag inserts or updates the
 * row and marks the record touched. After all saves, deleteUnsyncedTags removes cached rows that
 * have a cloud id but were not touched. Each write or delete adds the tags content URI to the
 * SyncContext.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract.TagsContract;
import com.brirotix.serverapi.apis.tags.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TagRepository {
    /**
     * Splits rows by cloud id. Rows with a cloud id are keyed by it in tagsById. Rows whose cloud
     * id column is null go into tagsWithoutId, where they can be found only by normalized name.
     */
    public static class TagCache {
        public final HashMap<Long, TagRecord> tagsById;
        public final ArrayList<TagRecord> tagsWithoutId;
        public TagCache(int capacity) {
            tagsById = new HashMap<>(capacity);
            tagsWithoutId = new ArrayList<>(capacity);
        }

    }

    /**
     * deletes all tag rows which are not touched
     */
    public static void deleteUnsyncedTags( SQLiteDatabase database, SyncContext syncContext, TagCache tagCache) {
        // Only tagsById is scanned, so untouched rows without a cloud id are never deleted here.
        // This depends on every save of the pass having run first and set touched.
        ArrayList<Long> deletableTags = new ArrayList<>();
        Collection<TagRecord> tags = tagCache.tagsById.values();
        for (TagRecord tw : tags) {
            if (!tw.touched) {
                deletableTags.add(tw.tagId);
            }
        }
        // When there is nothing to delete, no query runs and no URI is added to the SyncContext.
        if (deletableTags.size() == 0) {
            return;
        }
        new QueryBuilder2().whereIn("tag_id", deletableTags).delete(database,"tags");
        syncContext.addUri(TagsContract.CONTENT_URI);

    }

    public static TagRecord findTag(TagCache tagCache, long collectionId, String normalizedName) {
        // The map is keyed by cloud id even though the parameter is named collectionId. A hit here
        // wins even when its name differs.
        TagRecord tw = tagCache.tagsById.get(collectionId);
        if (tw != null)
            return tw;

        ArrayList<TagRecord> entries = tagCache.tagsWithoutId;
        // Fallback: a linear scan of the rows without a cloud id, returning the first whose
        // normalized name is equal, or null. A row in tagsById with the same name but a different
        // cloud id is never matched.
        for (int i = 0, n = entries.size(); i < n; ++i) {
            tw = entries.get(i);
            String actualName = tw.normalizedName;
            if (StringUtils.equal(actualName, normalizedName)) {
                return tw;
            }
        }
        return null;
    }

    public static TagCache loadTagCache(SQLiteDatabase database) {

        Cursor cursor = new QueryBuilder2().useCustomQuery().queryDatabase(database,"tags", new String[]{
                "tag_id", // 0
                "tag_cloud_id", // 1
                "tag_name", // 2
                "tag_sync_name", // 3
                "tag_normalized_name", // 4
                TagTable.hierarchyLevel.projectionName(), // 5
                "tag_type", // 6
                "tag_latitude", // 7
                "tag_longitude", // 8
                "tag_cover_small_url", // 9
                "tag_cover_medium_url", // 10
                "tag_cover_large_url", // 11
                TagTable.state.projectionName(), // 12
                TagTable.tagItemsCount.projectionName(), // 13
                TagTable.cloudItemsCount.projectionName(), // 14
                TagTable.tagCreatedBy.projectionName() // 15
                });
        try {
            TagCache tagCache = new TagCache(cursor.getCount());
            // The column indexes below follow the projection order above, so adding or reordering
            // a column means changing both.
            while (cursor.moveToNext()) {
                TagRecord tw = new TagRecord();
                tw.tagId = cursor.getLong(0);
                tw.cloudId = cursor.isNull(1) ? null : cursor.getLong(1);
                tw.name = cursor.getString(2);
                tw.syncName = cursor.getInt(3) != 0;
                tw.normalizedName = cursor.getString(4);
                tw.hierarchyLevel = cursor.getInt(5);
                tw.type = cursor.getInt(6);
                // Null coordinates become NaN and null cover URLs stay null, and the save methods
                // compare against these values.
                tw.latitude = cursor.isNull(7) ? Double.NaN : cursor.getDouble(7);
                tw.longitude = cursor.isNull(8) ? Double.NaN : cursor.getDouble(8);
                tw.coverSmallUrl = cursor.isNull(9) ? null : cursor.getString(9);
                tw.coverMediumUrl = cursor.isNull(10) ? null : cursor.getString(10);
                tw.coverLargeUrl = cursor.isNull(11) ? null : cursor.getString(11);
                tw.state = cursor.getInt(12);
                tw.itemCount = cursor.getInt(13);
                tw.cloudItemCount = cursor.getInt(14);
                tw.createdBy = cursor.getInt(15);
                Long tagCloudId = tw.cloudId;
                if (tagCloudId != null)
                    tagCache.tagsById.put(tagCloudId, tw);
                else
                    tagCache.tagsWithoutId.add(tw);
            }
            return tagCache;
        } finally {
            cursor.close();
        }
    }

    public static long saveTag(SQLiteDatabase database, SyncContext syncContext,
                                TagCache tagCache, TagRecord tagRecord, ContentValues values) {
        // A null record means a new row; insertOrThrow throws on failure. The new record goes into
        // tagsById, so a later save with the same cloud id in this pass finds it touched and
        // returns early.
        if (tagRecord == null) {
            syncContext.addUri(TagsContract.CONTENT_URI);
            tagRecord = new TagRecord();
            tagRecord.tagId = database.insertOrThrow("tags", null,values);
            tagRecord.cloudId = values.getAsLong("tag_cloud_id");
            tagCache.tagsById.put(tagRecord.cloudId, tagRecord);
        } else if (values.size() != 0) {
            syncContext.addUri(TagsContract.CONTENT_URI);
            database.update("tags", values,"tag_id=?", new String[] {String.valueOf(tagRecord.tagId)});
        }
        tagRecord.touched = true;
        return tagRecord.tagId;
    }
    /**
     * saves the tag.
     *
     * @param values    the values that will be passed to the insert or update query
     * @return the database id
     */

    public static long saveCollectionTag(SQLiteDatabase database, SyncContext syncContext,
                                          ContentValues values, TagCache tagCache, PhotoCollection collectionInfo) {
        // A record already touched in this pass makes the method return early. The first save of a
        // cloud id or name wins, and later saves only get its row id.
        long collectionId = collectionInfo.collectionId;
        String tagName = StringUtils.nullToEmpty(collectionInfo.label);
        String normalizedTagName = TagsContract.normalizeName(tagName);
        // see if that tag already exists
        TagRecord tagRecord = findTag(tagCache, collectionId, normalizedTagName);
        if (tagRecord != null && tagRecord.touched) {
            return tagRecord.tagId;
        }

        String tagCoverLargeUrl = null;
        String tagCoverMediumUrl = null;
        String tagCoverSmallUrl = null;

        PhotoCollection.CoverImageUrls coverImages = collectionInfo.coverImages;
        // Without cover images all three URLs stay null, so the cover URLs stored for an existing
        // record are cleared.
        if (coverImages != null) {
            tagCoverLargeUrl = coverImages.large;
            tagCoverMediumUrl = coverImages.medium;
            tagCoverSmallUrl = coverImages.small;
        }
        int state;
        // Existing rows keep their state bits and gain 2, and new rows start at 3. Example: a
        // stored state of 1 becomes 3, while a stored 3 stays 3 and the state column is then left
        // out.
        if (tagRecord != null)
            state = tagRecord.state | 2;
        else
            state = 3;

        // Cleared first so that columns from an earlier use of the same ContentValues are not
        // written again.
        values.clear();
        if (tagRecord == null) {
            values.put("tag_type", 0);
        }
        if (tagRecord == null || tagRecord.state != state) {
            values.put(TagTable.state.columnName(), state);
        }
        if (tagRecord == null || !ObjectUtils.equalsNullSafe(tagRecord.cloudId, collectionId)) {
            values.put("tag_cloud_id", collectionId);
        }
        // && binds tighter than ||. The name is written for a new row, or when syncName is false
        // and the stored name differs. A record with syncName set keeps its stored name.
        if (tagRecord == null || !tagRecord.syncName
                && !StringUtils.equal(tagRecord.name, tagName)) {
            values.put("tag_name", tagName);
            values.put("tag_normalized_name", normalizedTagName);
        }
        if (tagRecord == null || !StringUtils.equal(tagRecord.coverLargeUrl, tagCoverLargeUrl)) {
            values.put("tag_cover_large_url", tagCoverLargeUrl);
        }
        if (tagRecord == null || !StringUtils.equal(tagRecord.coverMediumUrl, tagCoverMediumUrl)) {
            values.put("tag_cover_medium_url", tagCoverMediumUrl);
        }
        if (tagRecord == null || !StringUtils.equal(tagRecord.coverSmallUrl, tagCoverSmallUrl)) {
            values.put("tag_cover_small_url", tagCoverSmallUrl);
        }
        return saveTag(database, syncContext, tagCache, tagRecord, values);
    }

    public static long saveServerTag(SQLiteDatabase database, SyncContext syncContext, ContentValues contentValues,
                                     TagCache tagCache,Tag tag) {
        long collectionId = tag.getCollectionId();
        String tagName = StringUtils.nullToEmpty(tag.getName());
        int createdBy = tag.getCreatedBy();
        String normalizedTagName = TagsContract.normalizeName(tagName);
        TagRecord tagRecord = findTag(tagCache, collectionId, normalizedTagName);
        if (tagRecord != null && tagRecord.touched) {
            return tagRecord.tagId;
        }
        int type = tag.getSubType();
        int itemCount = tag.getItemCount();
        int hierarchyLevel = tag.getHierarchyLevel();
        double latitude = tag.getLatitude();
        double longitude = tag.getLongitude();
        Map<String, String> coverImages = tag.getCoverImages();
        // The cover image map must not be null. A missing size key gives null, which clears that
        // stored URL.
        String tagCoverLargeUrl = coverImages.get("large");
        String tagCoverMediumUrl = coverImages.get("medium");
        String tagCoverSmallUrl = coverImages.get("small");

        int state;
        if (tagRecord != null)
            state = tagRecord.state | 2;
        else
            state = 3;
        // A new tag or a changed server count adds bit 8 and marks the TAG_ITEM_COUNTS job dirty.
        // Example: a stored state of 1 with a cloud count of 10 and a server count of 12 gives
        // 1|2=3, then 3|8=11.
        if (tagRecord == null || tagRecord.cloudItemCount != itemCount) {
            state |= 8;
            syncContext.markDirty(SyncJobs.TAG_ITEM_COUNTS);
        }
        contentValues.clear();

        if (tagRecord == null || tagRecord.state != state) {
            contentValues.put(TagTable.state.columnName(), state);
        }
        if (tagRecord == null || !ObjectUtils.equalsNullSafe(tagRecord.cloudId, collectionId)) {
            contentValues.put("tag_cloud_id", collectionId);
        }
        if (tagRecord == null || !tagRecord.syncName
                && !StringUtils.equal(tagRecord.name, tagName)) {
            contentValues.put("tag_name", tagName);
            contentValues.put("tag_normalized_name", normalizedTagName);
        }
        if (tagRecord == null || tagRecord.type != type) {
            contentValues.put("tag_type", type);
        }
        // tag_items_count is written only while bit 4 is clear in the new state, but the cloud
        // count below is written in either case. Example: a stored state of 5 gives 7, so a
        // changed server count updates only the cloud count.
        if ((state & 4) == 0
                && (tagRecord == null || tagRecord.itemCount != itemCount)) {
            contentValues.put(TagTable.tagItemsCount.columnName(), itemCount);
        }
        if (tagRecord == null || tagRecord.cloudItemCount != itemCount) {
            contentValues.put(TagTable.cloudItemsCount.columnName(), itemCount);
        }
        if (tagRecord == null || tagRecord.hierarchyLevel != hierarchyLevel) {
            contentValues.put(TagTable.hierarchyLevel.columnName(), hierarchyLevel);
        }
        if (tagRecord == null || !StringUtils.equal(tagRecord.coverLargeUrl, tagCoverLargeUrl)) {
            contentValues.put("tag_cover_large_url", tagCoverLargeUrl);
        }
        if (tagRecord == null || !StringUtils.equal(tagRecord.coverMediumUrl, tagCoverMediumUrl)) {
            contentValues.put("tag_cover_medium_url", tagCoverMediumUrl);
        }
        if (tagRecord == null || !StringUtils.equal(tagRecord.coverSmallUrl, tagCoverSmallUrl)) {
            contentValues.put("tag_cover_small_url", tagCoverSmallUrl);
        }
        // Double.compare treats two NaN values as equal, so a tag with no coordinates on either
        // side writes nothing here. It also tells 0.0 apart from -0.0.
        if (tagRecord == null || Double.compare(tagRecord.latitude, latitude) != 0) {
            contentValues.put("tag_latitude", latitude);
        }
        if (tagRecord == null || Double.compare(tagRecord.longitude, longitude) != 0) {
            contentValues.put("tag_longitude", longitude);
        }
        if (tagRecord == null || tagRecord.createdBy != createdBy) {
            contentValues.put(TagTable.tagCreatedBy.columnName(), createdBy);
        }

        return saveTag(database, syncContext, tagCache, tagRecord, contentValues);

    }
}
