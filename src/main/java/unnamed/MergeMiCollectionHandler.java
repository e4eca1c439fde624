/*
 * Merges one collection from a server response into the local database inside a transaction and
 * records the matching local row in localCollection. It looks up any local row with the same cloud
 * ID, runs both sync passes, and re-reads the row if none existed beforehand.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import java.util.Collections;
import java.util.List;

public class MergeMiCollectionHandler implements DatabaseTransaction {

    private static final String TAG = "MergeMiCollectionResponse";

    /**
     * Stays null until execute finds or re-reads a local row with the response's cloud ID.
     */
    public MediaMetadata localCollection;

    public final CollectionHolder response;

    public MergeMiCollectionHandler(CollectionHolder response) {
        this.response = response;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext ctx) {

        // A response without a collection leaves the database unchanged.
        if (response.collection == null) {
            Logger5.warn(TAG, "Empty response.");
            return;
        }
        Long collectionId = response.collection.collectionId;
        List<MediaItem5> mediaItems = response.collection.mediaItems;
        Logger5.info(TAG, "collection cloudId=%d items=%d", collectionId, mediaItems != null ? mediaItems.size() : 0);

        long cloudId = response.collection.collectionId;

        MediaMetadata[] collectionsByCloudId = CollectionDao.getCollectionsByCloudIds(db, new long[]{cloudId});

        // Holds at most the single local row found for this cloud ID, keyed by cloudId as the sync
        // pass expects.
        LongSparseArray<MediaMetadata> localCollections = new LongSparseArray<>(1);

        if (collectionsByCloudId != null && collectionsByCloudId.length > 0) {
            localCollections.append(collectionsByCloudId[0].cloudId, collectionsByCloudId[0]);
            localCollection = collectionsByCloudId[0];
        }

        // The first pass sees only the row looked up above, or an empty map; the second pass
        // receives a fresh cloud-ID map read after the first pass has written.
        CollectionDao.syncCollections(localCollections, Collections.singletonList(response.collection), db, ctx);
        // Its items fill the stored collection while it holds none (applyRemoteCollections, which nothing else calls).
        CollectionDao.applyRemoteCollections(CollectionDao.getCollectionsKeyedByCloudId(db), Collections.singletonList(response.collection), db, ctx);

        // Taken only when no row existed before the sync, so localCollection ends up at whatever
        // row the passes stored, if any.
        if (localCollection == null) {
            collectionsByCloudId = CollectionDao.getCollectionsByCloudIds(db, new long[]{cloudId});
            if (collectionsByCloudId != null && collectionsByCloudId.length > 0) {
                localCollection = collectionsByCloudId[0];
            }
        }
    }

}
