/*
 * Reads collections and their items through the content provider and turns the rows into
 * MediaItem7 and MediaItem2 objects. The cursor loaders close the cursor in finally and catch
 * exceptions, so a failed query gives null or a partly filled array instead of throwing. The item
 * loaders append what they read to a collection's child media and then call
 * updateCollectionCounts. That method either adds counts to the stored ones or replaces them
 * outright.
 */
package com.brirotix.provider;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;
import java.util.Collection;

import unnamed.MediaItem2;
import unnamed.QueryBuilder2;
import unnamed.FileIdColumn;
import unnamed.MediaItem7;
import unnamed.Utilities;
import unnamed.MiCollectionUri;
import unnamed.Logger;

public final class MiCollectionsContentHelper {

    /**
     * Media type 2 counts as a video and any other type as a photo, and null items are skipped.
     * Example: a video whose cloud id is Long.MIN_VALUE plus two other photos give total 3, photos
     * 2, videos 1 for an ordinary collection. For a favorite whose stored counts are 10, 7 and 3,
     * the result is 11, 7 and 4.
     */
    public static void updateCollectionCounts(MediaItem7 collection, MediaItem2[] items) {
        int localPhotoCount = 0;
        int localVideoCount = 0;
        int videoCount = 0;
        int photoCount = 0;
        int localOnlyCount = 0;
        for (MediaItem2 media : items) {
            if (media != null) {
                // The null check must come first, because comparing the boxed cloud id with a long
                // unboxes it and would throw on null.
                if (media.getCloudId() != null && media.getCloudId() == Long.MIN_VALUE) {
                    localOnlyCount++;
                    // media type 2 is counted as video
                    if (media.getMediaType() == 2) {
                        localVideoCount++;
                    } else {
                        localPhotoCount++;
                    }
                }
                if (media.getMediaType() == 2) {
                    videoCount++;
                } else {
                    photoCount++;
                }
            }
        }
        // Favorites keep their stored counts and gain only the items whose cloud id is
        // Long.MIN_VALUE; other collections get counts rebuilt from the array.
        if (collection.isFavorite()) {
            collection.setTotalCount(collection.getTotalCount() + localOnlyCount);
            collection.setPhotoCount(collection.getPhotoCount() + localPhotoCount);
            collection.setVideoCount(collection.getVideoCount() + localVideoCount);
        } else {
            // The total is the array length, so null slots left by an interrupted read count
            // toward the total, while the photo and video counts skip them.
            collection.setTotalCount(items.length);
            collection.setPhotoCount(photoCount);
            collection.setVideoCount(videoCount);
        }
    }

    public static void loadItemsInto(Context context, MediaItem7 collection) {
        // -1 turns off the sync info filter; an empty or failed load leaves the collection and its
        // counts untouched.
        MediaItem2[] these = loadCollectionItems(context, collection.getItemId(), -1);
        if (these != null && these.length > 0) {
            collection.getChildMedia().addAll(Arrays.asList(these));
            updateCollectionCounts(collection, these);
        }
    }

    public static MediaItem7 loadCollectionById(Context context, long collectionId) {
        Cursor cursor = null;
        MediaItem7 collection = null;
        try {
            cursor = new QueryBuilder2().query(context, ProviderContract.COLLECTIONS.buildSecondaryUri(collectionId),
                    MediaItem7.CLOUD_FOLDER_PROJECTION);
            // Only the first row is used, and with no row the result stays null.
            if (cursor.moveToNext()) {
                collection = MediaItem7.fromFolderCursor(cursor);
            }
        } catch (Exception e) {
            // a failed query yields null
        } finally {
            Utilities.closeQuietly(cursor);
        }
        return collection;
    }

    public static MediaItem7 loadCollectionWithItems(Context context, long collectionId) {
        // Unlike loadItemsInto, this reads the collection row first and returns null when it is
        // missing, so items are never loaded for an absent collection.
        MediaItem7 collection = loadCollectionById(context, collectionId);
        if (collection == null) {
            return null;
        }
        MediaItem2[] items = loadCollectionItems(context, collectionId, -1);
        if (items != null && items.length > 0) {
            collection.getChildMedia().addAll(Arrays.asList(items));
            updateCollectionCounts(collection, items);
        }
        return collection;
    }

    /**
     *
     * @param context context to create a content resolver
     * @param collectionId collection to get items for
     * @param bit value the items are filtered by, or -1 for anything.
     * @return the items read, or null if the query failed
     */
    public static MediaItem2[] loadCollectionItems(Context context, long collectionId, int bit) {
        Cursor cursor = null;
        MediaItem2[] items = null;
        try {
            // Rows whose state has bit 8192 set are left out; the rest are ordered by position
            // ascending, and ties go to the most recently added item.
            QueryBuilder2 qb = new QueryBuilder2()
                    .whereBitClear(FileIdColumn.STATE.qualifiedName(), 8192)
                    .orderBy(
                            ProviderContract.COLLECTION_ITEMS.qualifiedColumn("position") + " asc",
                            ProviderContract.COLLECTION_ITEMS.qualifiedColumn("added_to_collection_on") + " desc");

            // Any other value adds an equality test, so passing 4 keeps only rows whose sync info
            // equals 4.
            if (bit != -1) {
                qb.whereEquals(FileIdColumn.SYNC_INFO.getColumnName(), bit);
            }
            cursor = qb.useCustomQuery().query(context, ProviderContract.COLLECTIONS.buildItemUri(collectionId),
                    MediaItem2.LOCAL_PROJECTION);
            // The array is sized before reading, so an exception in the loop leaves the remaining
            // slots null.
            items = new MediaItem2[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                items[i] = MediaItem2.fromCursorKindFour(cursor, i);
            }
        } catch (Exception e) {
            // returns whatever was read before the failure
        } finally {
            Utilities.closeQuietly(cursor);
        }
        return items;
    }

    public static MediaItem7[] loadCollections(Context context, QueryBuilder2 builder) {
        Cursor cursor = null;
        MediaItem7[] collections = null;
        try {
            // The caller's builder supplies the filter and order; a failure is logged and the
            // result is null or an array with null trailing slots.
            cursor = builder.query(context, MiCollectionUri.CONTENT_URI,
                    MediaItem7.CLOUD_FOLDER_PROJECTION);
            collections = new MediaItem7[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                collections[i] = MediaItem7.fromFolderCursor(cursor);
            }
        } catch (Exception e) {
            Logger.error("MiCollectionsContentHelper", "Failed to load MiCollections from content provider", e);
        } finally {
            Utilities.closeQuietly(cursor);
        }
        return collections;
    }

    public static MediaItem7[] loadAllCollections(Context context) {
        return loadCollections(context,
                new QueryBuilder2()
                        .orderBy(ProviderContract.COLLECTIONS.normalizeName("name") + " COLLATE LOCALIZED ASC"));
    }

    public static MediaItem7[] loadCollectionsByIds(Context context, Collection<?> collectionIds) {
        // With no ids this returns null at once and runs no query; a null collectionIds throws
        // here.
        if (collectionIds.isEmpty())
            return null;
        return loadCollections(context,
                new QueryBuilder2()
                        .whereIn("_id", collectionIds)
                        .orderBy(ProviderContract.COLLECTIONS.normalizeName("name") + " COLLATE LOCALIZED ASC"));
    }
}
