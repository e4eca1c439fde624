package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.util.proguard.KeepFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * RequestScheduler's type 13: refreshes the list of collections from the server. Collections with
 * a local path are the device folders (DeviceFoldersDbHelper, as a full update); the others are
 * the user's collections (CollectionDao), and stored ones that the server no longer lists go.
 */
public final class SyncType13Task implements ChallengeAction {
    private static final String TAG = "RefreshMiCollections";

    /** The response: the collections under "collections", as drives come under "midrives". */
    public static class CollectionsHolder implements KeepFields {
        public MediaListResponse collections;
    }

    @Override
    public SyncResult run(TaskContext context) {
        // The read side, which waits for the tasks that hold the shared write side across their request and
        // local update (CreateMiCollectionSync's POST and its row's cloud id), so a list read between them
        // does not add the new collection again or drop its row.
        Lock lock = context.cache.getState().readLock();
        lock.lock();
        try {
            NamedValue<CollectionsHolder> response = context.getApiClient().get("/collections", CollectionsHolder.class, null);
            int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                MediaListResponse list = response.value != null ? response.value.collections : null;
                List<PhotoCollection> all = list != null && list.mediaLists != null ? list.mediaLists : Collections.emptyList();
                context.runInTransaction((db, syncContext) -> merge(db, syncContext, all));
                return SyncResult.Ok;
            }
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: %s", response.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: %s", statusCode);
                return SyncResult.ServerError;
            }
            Logger5.error(TAG, "unexpected response: %s", statusCode);
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }

    public static void merge(SQLiteDatabase db, SyncContext syncContext, List<PhotoCollection> all) {
        DeviceFoldersDbHelper.syncCollections(all, db, syncContext, true);
        ArrayList<PhotoCollection> miCollections = new ArrayList<>();
        for (PhotoCollection collection : all) {
            if (collection != null && collection.localPath == null) {
                miCollections.add(collection);
            }
        }
        CollectionDao.syncCollections(CollectionDao.getCollectionsKeyedByCloudId(db), miCollections, db, syncContext);
    }
}
