package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import java.util.Collections;

/**
 * Removes the local collection whose server copy is gone: a sync against an empty server list,
 * so that the collection is deleted unless it must be kept.
 */
public class DeleteCollectionTransaction implements DatabaseTransaction {
    public final long collectionCloudId;

    public DeleteCollectionTransaction(long collectionCloudId) {
        this.collectionCloudId = collectionCloudId;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        MediaMetadata[] found = CollectionDao.getCollectionsByCloudIds(db, new long[]{collectionCloudId});
        LongSparseArray<MediaMetadata> local = new LongSparseArray<>();
        if (found != null) {
            for (MediaMetadata collection : found) {
                local.put(collection.cloudId, collection);
            }
        }
        CollectionDao.syncCollections(local, Collections.<PhotoCollection>emptyList(), db, syncContext);
    }
}
