/*
 * Reads, writes and deletes rows of the collections and collection_items SQLite tables, and
 * reconciles them with lists received from a remote source. Two loaders, queryCollectionItems and
 * queryCollections, turn cursor rows into records for all the query helpers and return null on any
 * failure. The sync methods clear flag 1 on every stored record, upsert each incoming entry with
 * flag 1 set, then pass every stored record to a delete method that keeps records carrying flag 1,
 * or flag 2 without flag 8. Upserts write only changed columns, and URIs of changed rows are added
 * to the SyncContext.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Pair;

import com.brirotix.provider.ProviderContract;
import com.brirotix.provider.MiCollectionItems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every method is static and takes the database to work on.
 */
public final class CollectionDao {
    /**
     * Loads collection_items rows joined through MiCollectionItems.MEDIA_ITEM_JOIN, filtered and
     * ordered by the caller's builder, into an array sized by cursor.getCount(). Returns null if
     * the query or any row read throws, so callers must tell null (failure) from an empty array
     * (no rows).
     */
    public static CollectionItemRecord[] queryCollectionItems(
            SQLiteDatabase db,
            QueryBuilder2 queryBuilder) {
        CollectionItemRecord[] items =  null;
        String tableName = "collection_items" +
                MiCollectionItems.MEDIA_ITEM_JOIN;
        // The column order fixes the cursor indices read below, 0 for _id through 6 for state;
        // changing one list without the other misreads fields.
        String[] columns = new String[]{
                ProviderContract.LegacyDelegateContract.qualifyColumn("_id"),
                ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id"),
                ProviderContract.LegacyDelegateContract.qualifyColumn("collection_id"),
                ProviderContract.LegacyDelegateContract.qualifyColumn("media_item_id"),
                ProviderContract.LegacyDelegateContract.qualifyColumn("added_to_collection_on"),
                ProviderContract.LegacyDelegateContract.qualifyColumn("position"),
                ProviderContract.LegacyDelegateContract.qualifyColumn("state")
        };

        Cursor cursor = null;
        try {
            cursor = queryBuilder.queryDatabase(db, tableName, columns);
            items = new CollectionItemRecord[cursor.getCount()];

            int index = 0;
            while (cursor.moveToNext()) {
                CollectionItemRecord item = new CollectionItemRecord();
                item.id = cursor.getLong(0);
                // A NULL cloud_id is held as Long.MIN_VALUE; upsertCollectionItem turns that value
                // back into NULL when writing.
                item.cloudId = cursor.isNull(1) ?
                        Long.MIN_VALUE : cursor.getLong(1);
                item.collectionId = cursor.getLong(2);
                item.mediaItemId = cursor.getLong(3);
                item.addedOn = cursor.getLong(4);
                item.position = cursor.getInt(5);
                item.setFlags(cursor.getInt(6));

                items[index] = item;
                ++index;
            }
        } catch (Exception e) {
            Logger5.error("MiCollectionsDbHelper", "Failed to load collection items from database.", e);
            items = null;
        } finally {
            // Runs on success and on failure, so the cursor is closed before either the array or
            // null is returned.
            Utilities.closeQuietly(cursor);
        }
        return items;
    }
    public static CollectionItemRecord[] getCollectionItemsByCloudIds(
            SQLiteDatabase db,
            Collection<Long> cloudIds) {
        return queryCollectionItems(db, new QueryBuilder2().whereIn(ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id"), cloudIds).orderAsc(ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id")));
    }

    public static CollectionItemRecord[] getCollectionItemsForCollection(
            SQLiteDatabase db,
            long collectionId) {
        // Rows without a cloud_id are excluded, so every returned record has a cloudId other than
        // Long.MIN_VALUE.
        return queryCollectionItems(db, new QueryBuilder2().whereEquals(ProviderContract.LegacyDelegateContract.qualifyColumn("collection_id"), collectionId).whereNotNull(ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id")).orderAsc(ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id")));
    }


    public static CollectionItemRecord[] getCollectionItemsByCollectionIds(
            SQLiteDatabase db,
            long[] collectionIds) {
        return queryCollectionItems(db, new QueryBuilder2().whereIn(ProviderContract.LegacyDelegateContract.qualifyColumn("collection_id"), collectionIds).orderAsc(ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id")));
    }

    public static CollectionItemRecord[] getCollectionItemsByIds(SQLiteDatabase db, long[] ids) {
        // The limit equals the number of ids asked for; since _id is unique, no more rows than
        // that can match.
        return queryCollectionItems(db, new QueryBuilder2().whereIn(ProviderContract.LegacyDelegateContract.qualifyColumn("_id"), ids).limit(String.valueOf(ids.length)));
    }

    public static CollectionItemRecord[] getCollectionItemsByMediaIds(
            SQLiteDatabase db,
            Collection<Long> mediaIds) {
        return queryCollectionItems(db, new QueryBuilder2().whereIn(ProviderContract.LegacyDelegateContract.qualifyColumn("media_item_id"), mediaIds).orderAsc(ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id")));
    }

    /**
     * Never returns null: a failed query yields an empty map. If two rows share a cloud id, the
     * one read later replaces the earlier.
     */
    public static LongSparseArray<CollectionItemRecord> getCollectionItemsKeyedByCloudId(
            SQLiteDatabase db,
            long collectionId) {
        CollectionItemRecord[] items = getCollectionItemsForCollection(db, collectionId);
        LongSparseArray<CollectionItemRecord> map = null;
        if (null != items) {
            map = new LongSparseArray<>(items.length);
            for (int i = 0; i < items.length; ++i) {
                CollectionItemRecord item = items[i];
                if (item.cloudId != Long.MIN_VALUE) {
                    map.put(item.cloudId, item);
                }
            }
        }
        return map == null ? new LongSparseArray<>() : map;
    }

    /**
     * Keys each record by the pair (collectionId, mediaItemId); a failed query gives an empty map,
     * and a later row with the same pair replaces the earlier one.
     */
    public static HashMap<Pair<Long, Long>, CollectionItemRecord> getCollectionItemsKeyedByMediaKey(
            SQLiteDatabase db,
            Collection<Long> mediaIds) {
        CollectionItemRecord[] items = getCollectionItemsByMediaIds(db, mediaIds);

        HashMap<Pair<Long, Long>, CollectionItemRecord> map = null;
        if (null != items) {
            map = new HashMap<Pair<Long, Long>, CollectionItemRecord>(
                    items.length);
            for (CollectionItemRecord item : items) {
                map.put(Pair.create(item.collectionId, item.mediaItemId), item);
            }
        }

        return map == null ? new HashMap<>() : map;
    }
    /**
     * Reconciles the stored items of one collection, keyed by cloud id in oldItems, with the
     * incoming list. Flag 1 acts as a seen marker: it is cleared on every old entry, set by
     * buildCollectionItem for each written item, and every entry still in oldItems is finally
     * handed to deleteCollectionItems, which keeps those with flag 1. An item's position is its
     * index in newItems, skipped entries included.
     */
    public static void syncCollectionItems(
            LongSparseArray<CollectionItemRecord> oldItems,
            List<MediaItem5> newItems,
            long collectionId,
            SQLiteDatabase db,
            SyncContext syncContext) {
        for (int i = 0; i < oldItems.size(); ++i) {
            oldItems.valueAt(i).setFlag(1L, false);
        }

        for (int i = 0; i < newItems.size(); ++i) {
            MediaItem5 item = newItems.get(i);
            if (item == null || item.extended == null) {
                continue;
            }

            // Looks up the stored row by the item's cloud id; null here means a new row will be
            // inserted.
            CollectionItemRecord dbRecord = oldItems.get(item.extended.collectionItemId);

            // The media item is written first because the collection row stores its database id; a
            // negative id skips the item below.
            long dbMediaItemId = MediaItemMergeHelper.upsertMediaItem(
                    db,
                    syncContext,
                    item,
                    1);

            if (item.extended == null || dbMediaItemId < 0) {
                // Skip the item when it has no extended data or no stored media item.
                continue;
            }

            CollectionItemRecord newDbRecord = buildCollectionItem(
                    collectionId, dbMediaItemId, dbRecord, i, item.extended, db);

            if (newDbRecord != null) {
                if (dbRecord != null) {
                    // Passes the new values onto the entry held in oldItems, which the deletion
                    // pass at the end inspects.
                    newDbRecord.copyInto(dbRecord);
                }
                syncContext.addUri(MiCollectionItems.CONTENT_URI);
                syncContext.addUri(ProviderContract.LegacyDelegateContract.uriForId(newDbRecord.id));
                syncContext.addUri(ProviderContract.DelegateContract.buildItemUri(newDbRecord.collectionId));
            }
        }

        // Every old entry is passed, matched or not; deleteCollectionItems decides by flags which
        // ones go.
        CollectionItemRecord[] toDelete = new CollectionItemRecord[oldItems.size()];
        for (int i = 0; i < toDelete.length; ++i) {
            toDelete[i] = oldItems.valueAt(i);
        }
        deleteCollectionItems(toDelete, db, syncContext);
    }

    /**
     * Starts from a copy of the old record when present, overwrites the synced fields and writes
     * the row; upsertCollectionItem throws unless the copy keeps the old id. Returns null when the
     * write yields -1. Example: the third entry of the incoming list gets position 2.
     */
    public static CollectionItemRecord buildCollectionItem(
            long collectionId,
            long mediaId,
            CollectionItemRecord oldDbRecord,
            int position,
            MediaItem5.MediaItemExtended extended,
            SQLiteDatabase db) throws IllegalArgumentException {
        CollectionItemRecord record = new CollectionItemRecord();
        if (oldDbRecord != null) {
            oldDbRecord.copyInto(record);
        }

        record.cloudId = extended.collectionItemId;
        record.addedOn = extended.addedOn;
        record.collectionId = collectionId;
        record.mediaItemId = mediaId;
        record.position = position;

        // Mark the item as found in this sync.
        record.setFlag(1L, true);

        record.id = upsertCollectionItem(record, oldDbRecord, db);
        return record.id == -1 ? null : record;
    }

    /**
     * Inserts when oldRecord is null, otherwise updates row oldRecord.id with only the columns
     * whose values differ. Returns the new row id, the old id on the update path (even when no row
     * changed or the update threw), or -1 when SQLiteDatabase.insert fails or throws. Both records
     * present with different ids throw before any write.
     */
    public static long upsertCollectionItem(CollectionItemRecord newRecord, CollectionItemRecord oldRecord, SQLiteDatabase db) throws IllegalArgumentException {
        if ((oldRecord != null) && (oldRecord.id != newRecord.id))
            throw new IllegalArgumentException("old and new records have different ids: old=" + oldRecord.id + " new=" + newRecord.id);

        // For an insert every column is put; for an update an empty set means nothing changed and
        // no update is issued.
        ContentValues cv = new ContentValues();
        if ((oldRecord == null) || (oldRecord.mediaItemId != newRecord.mediaItemId))
            cv.put("media_item_id", newRecord.mediaItemId);
        if ((oldRecord == null) || (oldRecord.collectionId != newRecord.collectionId))
            cv.put("collection_id", newRecord.collectionId);
        if ((oldRecord == null) || (oldRecord.cloudId != newRecord.cloudId))
            cv.put("cloud_id", newRecord.cloudId == Long.MIN_VALUE ? null : newRecord.cloudId);
        if ((oldRecord == null) || (oldRecord.getFlags() != newRecord.getFlags()))
            cv.put("state", newRecord.getFlags());
        if ((oldRecord == null) || (oldRecord.addedOn != newRecord.addedOn))
            cv.put("added_to_collection_on", newRecord.addedOn);
        if ((oldRecord == null) || (oldRecord.position != newRecord.position))
            cv.put("position", newRecord.position);

        long newId = -1;
        try {
            if (oldRecord == null) {
                newId = db.insert("collection_items", null, cv);
            } else {
                newId = oldRecord.id;

                // Zero affected rows only logs a warning; the old id is still returned.
                if ((cv.size() > 0) && (db.update("collection_items", cv, "_id=?", new String[]{String.valueOf(oldRecord.id)}) <= 0)) {
                    Logger5.warning(TAG, "no database records updated");
                }
            }

        } catch (Exception e) {
            Logger5.error(TAG, "Error upserting MiCollection item: ", e);
        }

        return newId;
    }
    /**
     * Selects rows with NULL cloud_id whose state passes whereBitAnd with 8 and hands them to
     * deleteCollectionItems, which can still keep some by their flags. Returns the number of ids
     * deleted, or 0 when the query fails.
     */
    public static int gcCollectionItems(SQLiteDatabase db, SyncContext syncContext) {
        int gcd = 0;

        CollectionItemRecord[] toDelete = queryCollectionItems(db, new QueryBuilder2().whereNull(ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id")).whereBitAnd(ProviderContract.LegacyDelegateContract.qualifyColumn("state"), 8));
        if (null != toDelete) {
            gcd += deleteCollectionItems(toDelete, db, syncContext);
        }
        return gcd;
    }

    /**
     * Keeps any record with flag 1, or with flag 2 but not flag 8, and collects the rest for one
     * DELETE by _id. Example: state 2 is kept, state 10 (2 and 8) is deleted, state 0 is deleted.
     * Returns how many ids went into the statement, or 0 when none qualify, in which case no
     * statement runs. A null syncContext adds no URIs.
     */
    public static int deleteCollectionItems(
            CollectionItemRecord[] items,
            SQLiteDatabase db,
            SyncContext syncContext) {

        ArrayList<Long> dbIdList = null;
        for (int i = 0; i < items.length; ++i) {
            CollectionItemRecord item = items[i];

            if (item.hasFlag(1) ||
                    (item.hasFlag(2) && !item.hasFlag(8))) {
                // Skip records that must be kept.
                continue;
            }

            if (null == dbIdList) {
                dbIdList = new ArrayList<>();
            }
            dbIdList.add(item.id);
            if (null != syncContext) {
                syncContext.addUri(MiCollectionItems.CONTENT_URI);
                syncContext.addUri(ProviderContract.LegacyDelegateContract.uriForId(item.id));
                syncContext.addUri(ProviderContract.DelegateContract.buildItemUri(item.collectionId));
            }
        }

        // Process all deletions at once.
        if (null != dbIdList) {
            // The ids are longs joined with commas, so ids 4, 7 and 9 give _id IN (4,7,9).
            new QueryBuilder2().whereRaw("_id IN (" + TextUtils.join(",", dbIdList) + ")").delete(db, "collection_items");
            return dbIdList.size();
        }

        return 0;
    }


    private static final String TAG = "MiCollectionsDbHelper";

    /**
     * Maps stored collections by cloud id, leaving out those with a NULL cloud_id, and returns an
     * empty map when the query fails.
     */
    public static LongSparseArray<MediaMetadata> getCollectionsKeyedByCloudId(SQLiteDatabase db) {
        MediaMetadata[] items = getAllCollections(db);
        LongSparseArray<MediaMetadata> map = null;
        if (null != items) {
            map = new LongSparseArray<>(items.length);

            for (int i = 0; i < items.length; ++i) {
                MediaMetadata item = items[i];

                if (item.cloudId != Long.MIN_VALUE) {
                    map.put(item.cloudId, item);
                }
            }
        }
        return map == null ? new LongSparseArray<>() : map;
    }

    /**
     * Retrieves all collections from the database.
     *
     * @param db Database to query.
     * @return An array containing all collections, or null if the database query failed.
     */
    public static MediaMetadata[] getAllCollections(SQLiteDatabase db) {
        return queryCollections(db,new QueryBuilder2());
    }

    /**
     * Adds descending created_on order and useCustomQuery to the caller's builder before querying,
     * so a builder passed here is changed. Returns null when the query or a row read throws,
     * otherwise an array of all matching rows.
     */
    public static MediaMetadata[] queryCollections(SQLiteDatabase db,
                                                   QueryBuilder2 q) {
        MediaMetadata[] items = null;
        Cursor cursor = null;
        try {
            cursor = q.orderDesc("created_on").useCustomQuery()
                    .queryDatabase(db, "collections",
                            new String[]{"_id",
                                    "cloud_id",
                                    "local_id",
                                    "name",
                                    "created_on",
                                    "videos_count",
                                    "photos_count",
                                    "total_count",
                                    "local_path",
                                    "state"});

            items = new MediaMetadata[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                final MediaMetadata item = new MediaMetadata();
                item.id = cursor.getLong(0);
                // NULL cloud_id and local_id become Long.MIN_VALUE, which upsertCollection writes
                // back as NULL.
                item.cloudId = cursor.isNull(1) ? Long.MIN_VALUE : cursor.getLong(1);
                item.sortKey = cursor.isNull(2) ? Long.MIN_VALUE : cursor.getLong(2);
                item.title = cursor.getString(3);
                item.dateAdded = cursor.getLong(4);
                // videos_count goes to width, photos_count to height and total_count to rotation;
                // upsertCollection uses the same pairing when writing.
                item.width = cursor.getInt(5);
                item.height = cursor.getInt(6);
                item.rotation = cursor.getInt(7);
                item.path = cursor.isNull(8) ? null : cursor.getString(8);
                item.setFlags(cursor.getInt(9));

                items[index] = item;
                ++index;
            }
        } catch (Exception e) {
            Logger5.error(TAG, "Failed to receive collections from database.", e);
            items = null;
        } finally {
            Utilities.closeQuietly(cursor);
        }
        return items;
    }

    public static MediaMetadata[] getCollectionsByCloudIds(
            SQLiteDatabase db, long[] cloudIds) {
        return queryCollections(db,
                new QueryBuilder2().whereIn("cloud_id",
                        cloudIds).limit(String.valueOf(cloudIds.length)));

    }

    public static MediaMetadata[] getCollectionsByIds(long[] ids, SQLiteDatabase db) {
        return queryCollections(db,
                new QueryBuilder2().whereIn("_id", ids).limit(String.valueOf(ids.length)));

    }


    /**
     * Looks up each remote collection whose first media item has extended data by its collectionId
     * among the stored collections. It fills in items only when the stored one has a non-zero
     * rotation (total_count), lacks flag 8, and has no stored items with a cloud id.
     */
    public static void applyRemoteCollections(LongSparseArray<MediaMetadata> oldCollections, List<PhotoCollection> miCollections,
                                              SQLiteDatabase db, SyncContext syncContext) {

        for (PhotoCollection extendedMetadata : miCollections) {
            if (extendedMetadata == null)
                continue;

            if (extendedMetadata.mediaItems != null && !extendedMetadata.mediaItems.isEmpty() &&
                    extendedMetadata.mediaItems.get(0).extended != null) {
                // Items are filled in only for known, non-empty collections that have none stored yet.
                MediaMetadata oldCollection = oldCollections.get(extendedMetadata.collectionId);
                if (oldCollection != null && oldCollection.rotation != 0) {
                    boolean isOldCollectionDeleted = oldCollection.hasFlag(8);
                    if (!isOldCollectionDeleted) {
                        CollectionItemRecord[] collectionItems =
                                queryCollectionItems(
                                        db,
                                        new QueryBuilder2().whereEquals(ProviderContract.LegacyDelegateContract.qualifyColumn("collection_id"),
                                                        oldCollection.id)
                                                .whereNotNull(ProviderContract.LegacyDelegateContract.qualifyColumn("cloud_id"))
                                );

                        // A failed query (null) is handled like an empty result, so the items are
                        // still synced.
                        if ((collectionItems == null) || (collectionItems.length <= 0)) {
                            // With an empty old map, the deletion pass at the end of
                            // syncCollectionItems receives no records, so this call only adds
                            // rows.
                            syncCollectionItems(new LongSparseArray<>(),
                                    extendedMetadata.mediaItems, oldCollection.id, db, syncContext);

                            // Flag 16 is added only when absent, so repeated runs write the state
                            // column once; upsertCollection throws unless newCollection keeps
                            // oldCollection's id.
                            if (!oldCollection.hasFlag(16)) {
                                MediaMetadata newCollection = new MediaMetadata(oldCollection);
                                newCollection.addFlags(16L);

                                upsertCollection(newCollection, oldCollection, db);
                                syncContext.addUri(MiCollectionUri.COLLECTIONS_URI);
                                syncContext.addUri(ProviderContract.DelegateContract.buildSecondaryUri(oldCollection.id));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the collection with this _id, or null when none matches or the query fails.
     */
    public static MediaMetadata getCollection(SQLiteDatabase db, long id) {

        MediaMetadata[] items = getCollectionsByIds(new long[]{id}, db);
        if ((null != items) && (items.length > 0)) {
            return items[0];
        }
        return null;
    }

    /**
     * Uses the same seen-marker scheme as syncCollectionItems: flag 1 is cleared on every stored
     * collection, each remote collection is upserted with flag 1 set, and every entry of
     * oldCollections is then handed to deleteCollections, which keeps those carrying flag 1. Null
     * entries in miCollections are ignored.
     */
    public static void syncCollections(LongSparseArray<MediaMetadata> oldCollections, List<PhotoCollection> miCollections, SQLiteDatabase db, SyncContext syncContext) {

        for (int i = 0; i < oldCollections.size(); ++i) {
            oldCollections.valueAt(i).setFlag(1L, false);
        }
        for (PhotoCollection st : miCollections) {
            if (st == null)
                continue;
            MediaMetadata oldRecord = oldCollections.get(st.collectionId);
            MediaMetadata newRecord = upsertRemoteCollection(oldRecord, st, db);
            if (newRecord != null) {
                // copyTimestampTo passes values from the written record onto the entry in
                // oldCollections, which the deletion pass reads.
                if (oldRecord != null)
                    newRecord.copyTimestampTo(oldRecord);
                syncContext.addUri(MiCollectionUri.COLLECTIONS_URI);
                syncContext.addUri(ProviderContract.DelegateContract.buildSecondaryUri(newRecord.id));
            }
        }

        // Delete the records that were not found in this sync.
        MediaMetadata[] dbRecordsToBeDeleted = new MediaMetadata[oldCollections.size()];
        for (int i = 0; i < dbRecordsToBeDeleted.length; ++i) {
            dbRecordsToBeDeleted[i] = oldCollections.valueAt(i);
        }
        deleteCollections(dbRecordsToBeDeleted, db, syncContext);
    }

    /**
     * Builds the stored form of a remote collection on top of the old record's values copied by
     * copyTimestampTo, then writes it. The title keeps its value when flag 4 is set on the new
     * record, otherwise it takes the label. Returns null when the write yields -1.
     */
    public static MediaMetadata upsertRemoteCollection(MediaMetadata oldRecord, PhotoCollection collection, SQLiteDatabase db)
            throws SQLException, IllegalArgumentException {

        MediaMetadata newRecord = new MediaMetadata();
        if (null != oldRecord)
            oldRecord.copyTimestampTo(newRecord);

        newRecord.cloudId = collection.collectionId;
        newRecord.dateAdded = collection.createdDate;
        newRecord.height = collection.photoCount; // PHOTOS
        newRecord.width = collection.videoCount; // VIDEOS
        newRecord.rotation = collection.totalCount; // TOTAL
        newRecord.title = newRecord.hasFlag(
                4
        ) ? newRecord.title : collection.label;
        newRecord.setFlag(1L, true);

        if (collection.collectionHidden != null // Update only if was assigned from the server.
                && (oldRecord == null || !oldRecord.hasFlag(64))) { // Keep the stored value when flag 64 is set.
            // Example: collectionHidden TRUE with flag 64 absent on the old record sets flag 32;
            // FALSE clears it.
            newRecord.setFlag(32L, collection.collectionHidden);
        }

        newRecord.id = upsertCollection(newRecord, oldRecord, db);
        return newRecord.id == -1 ? null : newRecord;
    }


    /**
     * Uses the same column-diff scheme as upsertCollectionItem, for the collections table.
     * insertOrThrow raises SQLException on failure; it is caught here, so a failed insert returns
     * -1 while a failed update still returns the old id.
     */
    public static long upsertCollection(MediaMetadata newRecord, MediaMetadata oldRecord, SQLiteDatabase db)
            throws IllegalArgumentException {

        if ((oldRecord != null) && (oldRecord.id != newRecord.id))
            throw new IllegalArgumentException("old and new records have different ids");

        ContentValues cv = new ContentValues();

        // cloud_id and local_id use Long.MIN_VALUE for NULL, matching how queryCollections reads
        // them.
        if ((oldRecord == null) || (oldRecord.cloudId != newRecord.cloudId))
            cv.put("cloud_id",
                    newRecord.cloudId == Long.MIN_VALUE ? null : newRecord.cloudId);

        if ((oldRecord == null) || (oldRecord.sortKey != newRecord.sortKey))
            cv.put("local_id", newRecord.sortKey == Long.MIN_VALUE ? null : newRecord.sortKey);

        if ((oldRecord == null) || (oldRecord.getFlags() != newRecord.getFlags()))
            cv.put("state", newRecord.getFlags());

        if ((oldRecord == null) || !StringUtils.equal(oldRecord.title, newRecord.title))
            cv.put("name", newRecord.title);

        if ((oldRecord == null) || (oldRecord.dateAdded != newRecord.dateAdded))
            cv.put("created_on", newRecord.dateAdded);

        if ((oldRecord == null) || (oldRecord.height != newRecord.height))
            cv.put("photos_count", newRecord.height);

        if ((oldRecord == null) || (oldRecord.width != newRecord.width))
            cv.put("videos_count", newRecord.width);

        if ((oldRecord == null) || (oldRecord.rotation != newRecord.rotation))
            cv.put("total_count", newRecord.rotation);

        if ((oldRecord == null) || !StringUtils.equal(oldRecord.path, newRecord.path))
            cv.put("local_path", newRecord.path);

        long newId = -1;
        try {
            if (oldRecord == null) {
                newId = db.insertOrThrow("collections", null, cv);
                Logger5.info(TAG, "created micollection db record: dbid = " + newId + " cloudid = " + newRecord.cloudId);
            } else {
                newId = oldRecord.id;
                if ((cv.size() > 0) && (db.update("collections", cv,
                        "_id=?", new String[]{String.valueOf(oldRecord.id)}) <= 0)) {
                    Logger5.warning(TAG, "no database records updated");
                }
            }
        } catch (Exception e) {
            Logger5.error(TAG, "Error upserting MiCollection: ", e);
        }
        return newId;
    }

    /**
     * Works like gcCollectionItems for collections: rows whose state passes whereBitAnd with 8 and
     * whose cloud_id is NULL go to deleteCollections, and a failed query returns 0.
     */
    public static int gcCollections(SQLiteDatabase db, SyncContext syncContext) {
        int gcd = 0;

        MediaMetadata[] toDelete = queryCollections(db, new QueryBuilder2().whereBitAnd("state", 8).whereNull("cloud_id"));
        if (null != toDelete) {
            gcd += deleteCollections(toDelete, db, syncContext);
        }

        return gcd;
    }

    /**
     * Applies the keep rule of deleteCollectionItems (flag 1, or flag 2 without flag 8). When
     * syncContext is given, it also loads each removed collection's items that have a cloud id to
     * add their URIs; only rows of the collections table are deleted here.
     */
    public static int deleteCollections(MediaMetadata[] items, SQLiteDatabase db, SyncContext syncContext) {
        ArrayList<Long> dbIdList = null;
        for (int i = 0; i < items.length; ++i) {
            MediaMetadata item = items[i];

            if (item.hasFlag(1) ||
                    (item.hasFlag(2) && !item.hasFlag(8))) {
                // Skip records that must be kept.
                continue;
            }

            if (null == dbIdList) {
                dbIdList = new ArrayList<Long>();
            }

            Logger5.info(TAG, "micollection record is scheduled to GC: dbid = " + item.id + " cloudid = " + item.cloudId);
            dbIdList.add(item.id);
            if (null != syncContext) {
                syncContext.addUri(MiCollectionUri.COLLECTIONS_URI);
                syncContext.addUri(ProviderContract.DelegateContract.buildSecondaryUri(item.id));

                CollectionItemRecord[] collectionItems = getCollectionItemsForCollection(db, item.id);
                // A failed query or a collection without items adds no item URIs.
                if ((null != collectionItems) && (collectionItems.length > 0)) {
                    syncContext.addUri(MiCollectionItems.CONTENT_URI);
                    syncContext.addUri(ProviderContract.DelegateContract.buildItemUri(item.id));

                    for (int j = 0; j < collectionItems.length; ++j) {
                        syncContext.addUri(ProviderContract.LegacyDelegateContract.uriForId(collectionItems[j].id));
                    }
                }
            }
        }

        // Process all deletions at once.
        if (null != dbIdList) {
            new QueryBuilder2().whereRaw(
                    "_id IN (" + TextUtils.join(",", dbIdList) + ")"
            ).delete(db, "collections");

            return dbIdList.size();
        }

        return 0;
    }

}
