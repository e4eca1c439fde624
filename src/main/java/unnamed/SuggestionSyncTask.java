/*
 * Sync task that, when a refresh is due, downloads suggestions, merges them in one transaction and
 * records the request time. It may then notify about one stored suggestion. run creates the
 * SuggestionStore that the other instance methods read, so they must be called only after it. A
 * pending store defers the whole run; otherwise the store is marked ready at the end, whatever the
 * download result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.Date;

/**
 * Refreshes drive suggestions and stores them in the local database.
 */

public final class SuggestionSyncTask implements ChallengeAction {
    public SuggestionStore suggestionStore;

    @Override
    public SyncResult run(TaskContext context) {
        suggestionStore = new SuggestionStore(context.getContext());

        // Unless debug suggestions are on, a pending store marks itself not ready and asks for a
        // retry after 30000 ms, doing no other work.
        if (!BatteryLevelCalculator.getInstance().isDebugSuggestions() && suggestionStore.isPending()) {
            suggestionStore.setReady(false);
            context.setRetryDelay(30000L);
            return SyncResult.Retry;
        }

        int offset = 0;
        // A single request for up to 10000 suggestions from offset 0; no further pages are
        // fetched.
        int limit = 10000;
        SyncResult result = SyncResult.Ok;
        if(needsRefresh(context)) {
            result = runWithRetry(context, offset, limit);
        }

        // Runs even when no refresh happened or the refresh failed; tablets skip it.
        if (shouldSync(context)) {
            scheduleSuggestions(context);
        }

        suggestionStore.setReady(true);
        return result;
    }

    public final boolean shouldSync(TaskContext context) {
        return !Utilities.isTabletContext(context.getContext());
    }

    public final boolean needsRefresh(TaskContext context) {
        // The order matters. Analytics off blocks everything; the debug flag then overrides both
        // the opt-out and the timer; only after that is the opt-out checked.
        if (!Analytics.isEnabled(context.getContext())) {
            return false;
        }
        if (BatteryLevelCalculator.getInstance().isDebugSuggestions()) {
            return true;
        }

        if (suggestionStore.isDisabled()) {
            Logger5.debug("RefreshMiDriveSuggestionsSyncTask", "opt out suggestions");
            return false;
        }

        long timestamp = suggestionStore.getLastRequestTime();
        // Long.MIN_VALUE means no request has been recorded yet, so the refresh is due.
        if (timestamp == Long.MIN_VALUE) {
            return true;
        }

        Date lastRequestTimestamp = new Date(timestamp);
        Date currentDate = new Date();
        Date scheduledNextSyncDate = DateMath.add(lastRequestTimestamp, 1);
        Logger5.debug("RefreshMiDriveSuggestionsSyncTask", "time differences between currentDate " +
                "and next request: %d ms", (currentDate.getTime() - scheduledNextSyncDate.getTime()));


        // A refresh is due only once the last request time plus one DateMath.add step is strictly
        // in the past. The logged difference turns positive at that point.
        return scheduledNextSyncDate.compareTo(currentDate) < 0;
    }

    public final void scheduleSuggestions(TaskContext context) {
        // Takes at most one suggestion whose state column equals 2 and notifies about it. If none
        // matches, no notification is shown.
        DriveSuggestionsSchema.getTable().newCounter(context.getDatabase())
                .where(DriveSuggestionsSchema.stateColumn.equal(2))
                .limit(1)
                .map(new DownloadItem(DriveSuggestionsSchema.getTable().getColumns()))
                .forEach((downloadItem) -> SuggestionSyncTask.updateSyncTime(context, downloadItem));
    }

    public static void updateSyncTime(TaskContext context, DownloadItem downloadItem) throws Exception {
        long suggestionId = downloadItem.getId();
        int rotation = downloadItem.getRotation();
        int mediaType = downloadItem.getMediaType();
        long[] fileIds = downloadItem.getChunkSizes();

        // Only the first chunk id is looked up; an empty array uses Long.MIN_VALUE instead.
        long fileId = fileIds.length > 0 ? fileIds[0] : Long.MIN_VALUE;

        Long localThumbnailIdReference = FileIdColumn.query(context.getDatabase())
                .where(FileIdColumn.CLOUD_ID.equal(fileId))
                .map(new MediaItemRecord2(FileIdColumn.allColumns))
                .map(MediaItemRecord2::getId)
                .y()
                .blockingGet();

        // With no matching local record, the notification gets Long.MIN_VALUE as its thumbnail id.
        long localThumbnailId = localThumbnailIdReference != null ? localThumbnailIdReference : Long.MIN_VALUE;

        DriveSuggestionNotifier.showDriveSuggestion(suggestionId, localThumbnailId, rotation, mediaType);
    }


    public static void runMigrations(SuggestedAction[] suggestions, SQLiteDatabase dbHelper, SyncContext context) {
        // Both mergers run inside the caller's transaction, the second after the first.
        new SuggestionMerger(suggestions).execute(dbHelper, context);
        new SuggestionMerger2().execute(dbHelper, context);
    }


    public final SyncResult runWithBatches(TaskContext context, SuggestedAction[] suggestions) throws Exception {
        context.runInTransaction((db, syncContext) -> runMigrations(suggestions, db, syncContext));
        // The time is set only after the transaction returns. A merge that throws leaves the old
        // time, so the next run is still due.
        suggestionStore.setLastRequestTime(System.currentTimeMillis());
        return SyncResult.Ok;
    }

    /**
     * StatusCodeException is tested before IOException, so an error of both types counts as
     * ServerError. Any other error is logged and returns Ok.
     */
    public static SyncResult handleError(Throwable e) throws Exception {
        if (e instanceof StatusCodeException) {
            return SyncResult.ServerError;
        } else if (e instanceof IOException) {
            return SyncResult.NetworkError;
        } else {
            Logger5.error("RefreshMiDriveSuggestionsSyncTask", "unexpected error", e);
        }

        return SyncResult.Ok;

    }

    public final SyncResult runWithRetry(TaskContext context, int offset, int limit) {
        // Blocks until the call finishes, with Retry as the default passed to blockingGet. The
        // call is bound to the context's cancellation token.
        return (SyncResult) ServiceLocator.getInstance().getSuggestionsApi().getSuggestions(offset, limit)
                .map((s) -> this.runWithBatches(context, s))
                .onErrorReturn((t) -> SuggestionSyncTask.handleError(t))
                .bindTo(context.getCancellationToken())
                .blockingGet(SyncResult.Retry);
    }
}
