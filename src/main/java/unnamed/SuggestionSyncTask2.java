/*
 * Uploads user responses to suggestions whose state column has flag 8 set, then updates the local
 * rows. run loops: it reads every flagged row into a SyncItem, sends each one through the
 * suggestions API while blocking on the task scheduler, and stops at the first result that is not
 * Ok or when no flagged rows remain. A successful send clears flag 8 and runs SuggestionMerger2 in
 * a transaction. Unexpected errors clear the flag or delete the row depending on the response
 * status. Network and server errors leave the row flagged.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.sync.contract.SuggestionUris;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SuggestionSyncTask2 implements ChallengeAction {

    /**
     * Clears bit 8 for the row with this cloud id. The suggestion content URI is registered only
     * when a row changed. The merger always runs in the same transaction.
     */
    public static void cleanupSuggestions(long suggestionId, SQLiteDatabase sqldb, SyncContext sc) {
        int updated = DriveSuggestionsSchema.getTable()
                .update(sqldb)
                .set(new EntryBuilder()
                        .put(DriveSuggestionsSchema.stateColumn, DriveSuggestionsSchema.stateColumn.clearBits(8)))
                .where(DriveSuggestionsSchema.cloudIdColumn.equal(suggestionId))
                .execute();

        if (updated > 0) {
            sc.addUri(SuggestionUris.contentUri());
        }

        new SuggestionMerger2().execute(sqldb, sc);
    }

    public static void cleanupSuggestionsForUser(RsvpStatus userId, long suggestionId, SQLiteDatabase sqldb, SyncContext sc) {
        int updated;
        // The ignored status clears the row's pending bit 8 and merges. Any other status deletes
        // the row.
        if (userId.equals(RsvpStatus.ignored())) {
            updated = DriveSuggestionsSchema.getTable()
                    .update(sqldb)
                    .set(new EntryBuilder()
                            .put(DriveSuggestionsSchema.stateColumn, DriveSuggestionsSchema.stateColumn.clearBits(8)))
                    .where(DriveSuggestionsSchema.cloudIdColumn.equal(suggestionId))
                    .execute();

            new SuggestionMerger2().execute(sqldb, sc);
        } else {
            updated = DriveSuggestionsSchema.getTable()
                    .newDeleter(sqldb)
                    .where(DriveSuggestionsSchema.cloudIdColumn.equal(suggestionId))
                    .execute();
        }

        // For the delete branch, updated is the number of deleted rows. Either way, the
        // notification URI is added only if some row was touched.
        if (updated > 0) {
            sc.addUri(SuggestionUris.contentUri());
        }
    }

    @Override
    public SyncResult run(final TaskContext taskContext) {
        String logTag = "SyncSuggestionUserResponse";

        // Every item that returns Ok has had its flag cleared or its row deleted, so it does not
        // come back in the next query. The loop ends only on an empty query or on the first
        // failing item, and that item stays flagged.
        while (true) {
            List<SyncItem> pending = fetchPendingSuggestions(taskContext);
            if (pending.size() == 0) {

                return SyncResult.Ok;
            }

            for (SyncItem item : pending) {
                SyncResult result = syncItem(taskContext, item);
                if (result != SyncResult.Ok) {
                    return result;
                }
            }

            // Logged once for each fully synced batch, before the table is queried again.
            Logger5.info(logTag, "synced suggestion data %d", pending.size());
        }
    }

    public final void queueCleanup(final TaskContext taskContext, final SyncItem item) {
        long suggestionId = item.suggestionId;
        // The id is copied to a local so the transaction lambda captures only that value.
        taskContext.runInTransaction((sqldb, sc) -> cleanupSuggestions(suggestionId, sqldb, sc));
    }

    public final void queueUserCleanup(final TaskContext taskContext, final SyncItem item) {
        long suggestionId = item.suggestionId;
        RsvpStatus userId = item.userId;
        taskContext.runInTransaction((sqldb, sc) -> cleanupSuggestionsForUser(userId, suggestionId, sqldb, sc));
    }

    /**
     * Copies the two selected columns into a new SyncItem: the id from getSize() and the response
     * status from getStatus().
     */
    public final void collectSuggestion(List requests, DownloadItem item) throws Exception {
        SyncItem request = new SyncItem();
        request.suggestionId = item.getSize();
        request.userId = item.getStatus();
        requests.add(request);
    }

    public final SyncResult handleSuccess(final TaskContext taskContext, final SyncItem item, ApiResponse aPIResponse) throws Exception {
        queueCleanup(taskContext, item);
        return SyncResult.Ok;
    }

    public final SyncResult handleError(final TaskContext taskContext, final SyncItem item, Throwable error) throws Exception {
        SyncResult result;

        String logTag = "SyncSuggestionUserResponse";
        // IOException maps to NetworkError, and both server exception types map to ServerError,
        // with the row left flagged for a later run. Any other error is logged, its row is cleaned
        // up and Ok is returned, so run carries on with the remaining items.
        if (error instanceof IOException) {
            Logger5.warn(logTag, "network error", error);
            result = SyncResult.NetworkError;
        } else if (error instanceof StatusCodeException) {
            Logger5.info(logTag, "server error: %s", ((StatusCodeException) error).getSize());
            result = SyncResult.ServerError;
        } else if (error instanceof UnexpectedResponseException) {
            Logger5.warnf(logTag, "unexpected response: %s", ((UnexpectedResponseException) error).getResponse());
            result = SyncResult.ServerError;
        } else {
            Logger5.error(logTag, "unexpected error", error);
            queueUserCleanup(taskContext, item);
            result = SyncResult.Ok;
        }

        return result;
    }

    public final List<SyncItem> fetchPendingSuggestions(TaskContext aContext) {
        List<SyncItem> aCandidates = new ArrayList<>();
        SQLiteDatabase aDatabase = aContext.getDatabase();
        Column q1 = DriveSuggestionsSchema.cloudIdColumn;
        Column q2 = DriveSuggestionsSchema.userResponseColumn;
        Column[] columns = new Column[]{q1, q2};
        // Reads only the cloud id and user response columns of rows whose state has flag 8 set.
        DriveSuggestionsSchema.getTable().newCounter(aDatabase)
                .where(DriveSuggestionsSchema.stateColumn.hasFlags(8))
                .select(new DownloadItem(columns))
                .forEach(aEntry -> collectSuggestion(aCandidates, aEntry));

        return aCandidates;
    }

    public final SyncResult syncItem(final TaskContext taskContext, final SyncItem item) {
        // onErrorReturn turns an API error into a SyncResult through handleError, and blockingGet
        // then waits on the calling thread for the chain subscribed on the task scheduler.
        return (SyncResult) ((MiApiClient) ServiceLocator.get()).suggestionsApi()
                .sendResponse(item.suggestionId, item.userId)
                .map(resp -> handleSuccess(taskContext, item, resp))
                .onErrorReturn(err -> handleError(taskContext, item, err))
                .subscribeOn(taskContext.getScheduler()).blockingGet();
    }

    /**
     * Non-static inner class: one instance for each flagged row in a batch.
     */
    public class SyncItem {
        public long suggestionId;
        public RsvpStatus userId;
    }
}
