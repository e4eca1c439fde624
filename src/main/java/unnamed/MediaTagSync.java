/*
 * Applies a batch of tag additions and removals to a set of media items in a SQLite database and
 * counts what changed. apply keeps only the requested item ids found in media_items, matches tag
 * names to rows in tags by normalized name, inserts the missing tags and then writes the desired
 * state of each tag and item pair in media_item_tags. Each table it changes is reported to the
 * SyncContext, and a TagCloudSyncer runs last. Nothing is written when both tag lists are empty or
 * no requested item qualifies.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class MediaTagSync implements DatabaseOperation<MediaTagSync.TagSyncResult> {
  /**
   * Reduce step for the pair-state query. Columns 0, 1 and 2 must be the tag id, the media item id
   * and the desired state, the order passed to observeCursor in apply. A pair seen twice keeps the
   * later row's state.
   */
  public static HashMap<Pair<Long, Long>, Integer> accumulateTagState(
      HashMap<Pair<Long, Long>, Integer> result, Cursor cursor) throws Exception {
    long tagId = cursor.getLong(0);
    long mediaItemId = cursor.getLong(1);
    int desiredState = cursor.getInt(2);
    result.put(Pair.create(tagId, mediaItemId), desiredState);
    return result;
  }

  public static class TagSyncResult {
    /**
     * Counts newly inserted tag rows plus the existing tags that were updated to state 1.
     */
    public int tagsCreated;
    /**
     * Holds one entry per tag being added, each set to the number of qualifying items, including
     * pairs already tagged; it stays null when no tag is added.
     */
    public int tagCounts[];
    /**
     * Counts pairs whose desired state was already 1 and so were left alone.
     */
    public int alreadyTagged;
    /**
     * Counts the media_item_tags rows set to desired state 0, counted before rows without a cloud
     * copy are deleted.
     */
    public int tagsRemoved;
  }

  public final Collection<Long> mediaItemIds;
  public final Collection<String> tagsToAdd;
  public final Collection<String> tagsToRemove;
  /**
   * Chooses tagCreatedBy for inserted tags: 2 when true, 0 otherwise.
   */
  public final boolean markAsExternal;

  public MediaTagSync(Collection<Long> mediaItemIds,
      Collection<String> tagsToAdd,
      Collection<String> tagsToRemove,
      boolean markAsExternal) {
    this.mediaItemIds = mediaItemIds;
    this.tagsToAdd = tagsToAdd;
    this.tagsToRemove = tagsToRemove;
    this.markAsExternal = markAsExternal;
  }

  /**
   * Keeps only requested ids present in media_items with media_item_owner_id -1; other ids drop
   * out silently. A null or empty input returns an empty list without querying.
   */
  public final ArrayList<Long> queryMediaItemIds(SQLiteDatabase db) {
    if (mediaItemIds == null || mediaItemIds.size() == 0) {
      return new ArrayList<>();
    }

    Cursor cursor = new QueryBuilder2()
        .whereIn("media_item_id", mediaItemIds)
        .whereEquals("media_item_owner_id", -1L)
        .queryDatabase(db, "media_items", new String[] { "media_item_id" });
    try {
      ArrayList<Long> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(cursor.getLong(0));
      }
      return result;
    } finally {
      cursor.close();
    }
  }

  /**
   * Keys are normalized names and values the original spelling; when two inputs normalize alike,
   * the later spelling wins. It returns null rather than an empty map, which apply reads as
   * nothing to add.
   */
  public final HashMap<String, String> normalizedTagsToAdd() {
    if (tagsToAdd == null || tagsToAdd.size() == 0) return null;
    var result = new HashMap<String, String>(tagsToAdd.size());
    for (var name : tagsToAdd) {
      result.put(ProviderContract.TagsContract.normalizeName(name), name);
    }
    return result;
  }

  public final HashSet<String> normalizedTagsToRemove() {
    if (tagsToRemove == null || tagsToRemove.size() == 0) return null;
    var result = new HashSet<String>(tagsToRemove.size());
    for (var name : tagsToRemove) {
      result.add(ProviderContract.TagsContract.normalizeName(name));
    }
    return result;
  }

  @Override
  public TagSyncResult apply(SQLiteDatabase db, SyncContext context) {
    var result = new TagSyncResult();
    // This map shrinks while tags are scanned, so afterwards it holds only names that have no tag
    // row.
    var tagsNotInDb = normalizedTagsToAdd();
    var tagsToRemove = normalizedTagsToRemove();
    if (tagsToRemove == null && tagsNotInDb == null) {
      return result;
    }
    var mediaItemIds = queryMediaItemIds(db);
    if (mediaItemIds.size() == 0) {
      return result;
    }
    ArrayList<Long> tagsToAdd = new ArrayList<>(tagsNotInDb != null ? tagsNotInDb.size() : 0);
    var tagsToRemoveIds = new ArrayList<Long>(tagsToRemove != null ? tagsToRemove.size() : 0);
    var tagsNeedingUpdate = new ArrayList<Long>(tagsNotInDb != null ? tagsNotInDb.size() : 0);
    var cursor = new QueryBuilder2().queryDatabase(
        db, "tags", new String[] { "tag_id", "tag_normalized_name", TagTable.state.getSelectName() });
    try {
      while (cursor.moveToNext()) {
        var tagId = cursor.getLong(0);
        var normalizedName = cursor.getString(1);
        var state = cursor.getInt(2);
        // Every tag row is scanned. A name in both lists counts only as an addition, because the
        // removal test sits in the else branch.
        if (tagsNotInDb != null && tagsNotInDb.containsKey(normalizedName)) {
          tagsNotInDb.remove(normalizedName);
          tagsToAdd.add(tagId);
          // A clear bit 1 queues an existing tag to have its state set to 1; e.g. state 4 is
          // queued and state 5 is not.
          if ((state & 1) == 0) {
            tagsNeedingUpdate.add(tagId);
          }
        } else if (tagsToRemove != null && tagsToRemove.contains(normalizedName)) {
          tagsToRemoveIds.add(tagId);
        }
      }
    } finally {
      cursor.close();
    }

    // The remaining names are inserted with one ContentValues object that is reused, so only the
    // name fields change between rows. insertOrThrow throws on failure instead of returning -1,
    // and each new row id joins tagsToAdd.
    if (tagsNotInDb != null && tagsNotInDb.size() != 0) {
      var values = new ContentValues();
      values.put("tag_type", 0);
      if (markAsExternal) {
        values.put(TagTable.tagCreatedBy.getName(), 2);
      } else {
        values.put(TagTable.tagCreatedBy.getName(), 0);
      }
      values.put(TagTable.state.getName(), 5);
      for (var entry : tagsNotInDb.entrySet()) {
        values.put("tag_name", entry.getValue());
        values.put("tag_normalized_name", entry.getKey());
        tagsToAdd.add(db.insertOrThrow("tags", null, values));
      }
      context.addUri(ProviderContract.TagsContract.CONTENT_URI);
      result.tagsCreated += tagsNotInDb.size();
    }

    // Overwrites state with 1 on the queued tags and adds the number of updated rows to
    // tagsCreated.
    if (tagsNeedingUpdate.size() != 0) {
      var values = new ContentValues();
      values.put(TagTable.state.getName(), 1);
      result.tagsCreated +=
          new QueryBuilder2().whereIn("tag_id", tagsNeedingUpdate).update(db, "tags", values);
      context.addUri(ProviderContract.TagsContract.CONTENT_URI);
    }

    if (tagsToAdd.size() != 0) {
      var q = MediaItemTagSchema.getTable().newCounter(db).where(MediaItemTagSchema.tagIdColumn
          .in(tagsToAdd)
          .and(MediaItemTagSchema.mediaItemIdColumn.in(mediaItemIds)));
      // Collects the current desired state of every existing pair among the chosen tags and items
      // into a map keyed by tag id and item id, using reduce and then blockingGet.
      var stateMap = (HashMap<Pair<Long, Long>, Integer>) q
                         .observeCursor(MediaItemTagSchema.tagIdColumn,
                             MediaItemTagSchema.mediaItemIdColumn,
                             MediaItemTagSchema.desiredStateColumn)
                         .reduce(new HashMap<Pair<Long, Long>, Integer>(), MediaTagSync::accumulateTagState)
                         .blockingGet();
      // Two prepared statements are reused for every pair: position 0 takes the tag id and
      // position 1 the media item id, and both write desired state 1.
      var insertStatement = MediaItemTagSchema.getTable()
                                .newQuery(db)
                                .setValues(new EntryBuilder()
                                        .put(MediaItemTagSchema.tagIdColumn, JsonValue.ofCachedInt(0))
                                        .put(MediaItemTagSchema.mediaItemIdColumn, JsonValue.ofCachedInt(1))
                                        .putLong(MediaItemTagSchema.desiredStateColumn, 1))
                                .prepare();

      var currentState = MediaItemTagSchema.getTable()
                             .update(db)
                             .set(new EntryBuilder().putLong(MediaItemTagSchema.desiredStateColumn, 1))
                             .where(MediaItemTagSchema.tagIdColumn.equal(JsonValue.ofCachedInt(0))
                                     .and(MediaItemTagSchema.mediaItemIdColumn.equal(JsonValue.ofCachedInt(1))))
                             .prepare();
      result.tagCounts = new int[tagsToAdd.size()];
      int index = 0;
      for (var tagId : tagsToAdd) {
        for (var mediaItemId : mediaItemIds) {
          // Each tag and item pair is checked: no row means insert, state 1 means it counts as
          // already tagged and is skipped, and any other state is updated to 1. For example, 2
          // tags and 3 items give 6 checks.
          Integer desiredState = stateMap.get(Pair.create(tagId, mediaItemId));
          if (desiredState == null) {
            insertStatement.bindNumber(0, tagId);
            insertStatement.bindNumber(1, mediaItemId);
            insertStatement.executeInsert();
          } else {
            if (desiredState == 1) {
              result.alreadyTagged++;
              continue;
            }
            currentState.bindNumber(0, tagId);
            currentState.bindNumber(1, mediaItemId);
            currentState.executeUpdateDelete();
          }
        }
        result.tagCounts[index++] = mediaItemIds.size();
      }
      context.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
      context.markDirty(TransactionType.ADD_TAG_TO_MEDIA_ITEM);
    }

    if (tagsToAdd.size() != 0) {
      var query = new QueryBuilder2()
                      .whereIn("media_item_tag_media_item_id", mediaItemIds)
                      .whereIn("media_item_tag_tag_id", tagsToAdd);
      var values = new ContentValues();
      values.put("media_item_tag_desired_state", 1);
      query.update(db, "media_item_tags", values);
      context.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
      context.markDirty(TransactionType.ADD_TAG_TO_MEDIA_ITEM);
    }

    // Removal first sets desired state 0 on the matching pairs, then deletes those without a cloud
    // copy, so rows that have a cloud copy remain with state 0.
    if (tagsToRemoveIds.size() != 0) {
      var query = new QueryBuilder2()
                      .whereIn("media_item_tag_media_item_id", mediaItemIds)
                      .whereIn("media_item_tag_tag_id", tagsToRemoveIds);
      var values = new ContentValues();
      values.put("media_item_tag_desired_state", 0);
      result.tagsRemoved += query.update(db, "media_item_tags", values);
      query.whereFalse("media_item_tag_has_cloud_copy").delete(db, "media_item_tags");
      context.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
      context.markDirty(TransactionType.DELETE_TAG_FROM_MEDIA_ITEM);
    }
    // Runs on every path that found at least one qualifying item, including when no tag row
    // matched.
    new TagCloudSyncer().sync(db, context);
    return result;
  }
}
