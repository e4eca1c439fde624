/*
 * Pushes locally changed favourite states to the server, one item per pass. run loops while the
 * task is active. loadFavoriteState picks one matching row into favoriteId, mediaItemId and
 * isFavorite, and syncFavoriteWithServer then sends a POST or DELETE under the write lock and
 * writes the row back with SYNC_FLAGS bit 2 cleared. The loop returns Ok once no row matches,
 * returns a network or server error result as soon as one occurs, and returns Retry when the task
 * stops being active.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.concurrent.locks.Lock;

public class SyncFavoriteAction implements ChallengeAction {

    /**
     * Local row id of the chosen item, used to address the database update.
     */
    public long favoriteId;
    /**
     * Server-side id placed in the request path.
     */
    public long mediaItemId;
    public boolean isFavorite;

    @Override
    public SyncResult run(TaskContext di) {
        // Each pass handles one row; an Ok result from the request moves on to the next query.
        while (di.isActive()) {
            if (!loadFavoriteState(di)) {
                return SyncResult.Ok;
            }

            SyncResult result = syncFavoriteWithServer(di);
            if (result == SyncResult.Ok) {
                continue;
            } else {
                return result;
            }
        }

        // Reached only when isActive turns false before the query runs out of rows.
        return SyncResult.Retry;
    }

    private boolean loadFavoriteState(TaskContext di) {
        SelectQuery folders = Columns.query(di.getDatabase());

        // At most one row: OWNER_ID -1, a remote id present, and the masked bit 2 of both STATE and
        // SYNC_FLAGS equal to 0.
        MediaItemRecord3 record = folders
                .where(FileIdColumn.OWNER_ID.equal(-1L)
                        .and(FileIdColumn.STATE.hasMaskedFlags(2, 0))
                        .and(FileIdColumn.CLOUD_ID.isNotNull())
                        .and(FileIdColumn.SYNC_FLAGS.hasMaskedFlags(2, 0))
                )
                .limit(1)
                .select(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.CLOUD_ID, FileIdColumn.STATE, FileIdColumn.FAVORITE))
                .map(MediaItemRecord3::new)
                .firstOrDefault(null);

        if (record == null) {
            return false;
        }

        favoriteId = record.getId();
        // A null cloud id becomes 0, which builds the url /mediaitems/0/favorite.
        mediaItemId = Defaults3.longOrDefault(record.getCloudId(), 0L);
        // The favourite is the state's bit 128, as the viewer and the favourites listing read it.
        isFavorite = FlagChecks.hasBit128(record.getState());

        return true;
    }

    private SyncResult syncFavoriteWithServer(TaskContext di) {
        Lock lock = di.getWriteLock();
        // The lock is held across the request and the local update, and the finally block releases
        // it even if either throws.
        lock.lock();

        try {
            String url = "/mediaitems/" + mediaItemId + "/favorite";

            ResponseHeaders headers;
            if (isFavorite) {
                // Marking sends a POST with an empty JSON object as its body; unmarking sends a
                // DELETE to the same url.
                headers = di.getApiClient().post(url, "{}", null);
            } else {
                headers = di.getApiClient().delete(url, null);
            }

            int statusCode = headers.getStatusCode();

            // Network error
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger3.warn("SyncFavorite", "network error: %s", headers.errorMessage);
                return SyncResult.NetworkError;
            }

            // Server error
            if (HttpStatus.isServerError(statusCode)) {
                Logger3.warn("SyncFavorite", "server error: %s", statusCode);
                return SyncResult.ServerError;
            }

            // Only 200 counts as success; any other status that is neither a network nor a server
            // error is logged and still reaches the database update.
            boolean success = statusCode == 200;
            if (!success) {
                Logger3.error("SyncFavorite", "unexpected response: %s", statusCode);
            }

            SqlExpression where = FileIdColumn.ID.equal(favoriteId);

            EntryBuilder values = new EntryBuilder();
            // SYNC_FLAGS gets bit 2 cleared whatever the outcome, computed from the column's
            // current value.
            values.putComputed(FileIdColumn.SYNC_FLAGS, SyncFavoriteAction::createFavoriteSort);

            // Mark the item modified again when the request did not succeed.
            if (!success) {
                values.putLong(FileIdColumn.SYNC_FAVORITE, 1L);
            }

            // The update runs in a transaction while the write lock is still held.
            di.runInTransaction((db, ctx) -> applyFavoriteChange(where, values, success, db, ctx));
        } finally {
            lock.unlock();
        }

        // Returns Ok even after an unexpected status, so run goes on to query the next row.
        return SyncResult.Ok;
    }

    public static void applyFavoriteChange(SqlExpression where, EntryBuilder values, boolean success,
                                           SQLiteDatabase db, SyncContext ctx) {
        Columns.update()
                .on(db)
                .where(where)
                .set(values)
                .execute();

        // The media items uri is always registered, and FAVORITES_CHANGED is marked only after a
        // request that did not succeed.
        ctx.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        if (!success) {
            ctx.markDirty(SyncEvent.FAVORITES_CHANGED);
        }
    }

    /**
     * Builds the expression for the column with bit 2 cleared, so a stored 6 becomes 4 and a
     * stored 4 stays 4.
     */
    public static SqlExpression createFavoriteSort(Column column) {
        return column.clearBits(2);
    }
}
