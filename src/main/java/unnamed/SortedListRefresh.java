/*
 * Fetches a sorted media list from the API while holding the context's write lock. On a 200
 * response, it merges the list into the database and records scan progress in one transaction.
 * Network and server errors are logged and return without touching the database. Any other status
 * is logged and resets the stored offset for this list type, yet still returns Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.concurrent.locks.Lock;

public final class SortedListRefresh implements ChallengeAction {

    public final SyncOptions config;

    public SortedListRefresh(SyncOptions config) {
        this.config = config;
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        Lock lock = ctx.getWriteLock();
        // The lock stays held across the network request and the database transaction. It is
        // released in the finally block on every path, including exceptions.
        lock.lock();
        try {
            NamedValue<MediaListHolder> resp = ctx.getApiClient().get(config.getPath(), MediaListHolder.class, null);

            int status = resp.getStatusCode();
            if (status == 200) {
                final Date date = resp.getDate();
                final SyncPolicy filter = buildFilter(config, resp.value);
                final MergeSortedListResponse merge = new MergeSortedListResponse(resp.value, config, resp.getDate(), filter);
                final DeltaRemovalWriter deltaRemoval = new DeltaRemovalWriter();

                ctx.runInTransaction((db, c) -> applyResponse(merge, deltaRemoval, date, filter, db, c));

                return SyncResult.Ok;
            } else if (HttpStatus.isNetworkError(status)) {
                Logger5.warn("SortedListRefresh", "network error: %s", resp.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(status)) {
                Logger5.warn("SortedListRefresh", "server error: %d", status);
                return SyncResult.ServerError;
            } else {
                Logger5.error("SortedListRefresh", "unexpected response: %d", status);
                ctx.runInTransaction((db, c) -> resetDeltaState(db, c));
                // An unexpected status resets the saved offset to 0, so the next run scans from
                // the start. Ok is returned, so the failure is not reported as a retryable error.
                return SyncResult.Ok;
            }

        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes the minimum and maximum encodedOn over the non-null items. With no items, start
     * remains Long.MAX_VALUE and end remains Long.MIN_VALUE. The end bound is inclusive only for a
     * first request (since 0 and offset 0). The start bound is inclusive when fewer items than the
     * limit came back; for example, 40 items with limit 100 make it inclusive.
     */
    public static SyncPolicy buildFilter(SyncOptions config, MediaListHolder resp) {
        int mediaItemCount = 0;
        long startTime = Long.MAX_VALUE;
        long endTime = Long.MIN_VALUE;
        if (resp != null && resp.mediaList != null && resp.mediaList.mediaItems != null) {
            mediaItemCount = resp.mediaList.mediaItems.size();
            for (MediaItem5 item : resp.mediaList.mediaItems) {
                if (item != null) {
                    startTime = Math.min(startTime, item.encodedOn);
                    endTime = Math.max(endTime, item.encodedOn);
                }
            }
        }

        SyncPolicy.Builder b = new SyncPolicy.Builder()
                .setStartMillis(startTime)
                .setEndMillis(endTime)
                .setEndInclusive(config.getSince() == 0L && config.getOffset() == 0)
                .setStartInclusive(mediaItemCount < config.getLimit());

        return b.build();
    }

    /**
     * Runs inside one transaction supplied by run. The merge executes first, then the queued delta
     * removals are flushed.
     */
    public final void applyResponse(MergeSortedListResponse r,
                               DeltaRemovalWriter deltaRemoval,
                               Date date,
                               SyncPolicy filter,
                               SQLiteDatabase db,
                               SyncContext ctx) {
        r.execute(db, ctx);
        deltaRemoval.flushChanges(db, ctx);

        // The delta start date is written only when none is stored yet, so later pages never move
        // it.
        if (date != null && BackupDatabase.getDeltaStartDate(db) == null) {
            BackupDatabase.setDeltaStartDate(db, date.getTime());
            Logger5.info("SortedListRefresh", "next delta start date: %s", date);
        }

        int fullScanSize = 0;
        // Unless the filter marks the last page, the saved offset becomes offset plus limit. For
        // example, offset 200 with limit 100 saves 300. On the last page it saves 0.
        if (!filter.isLastPage()) {
            fullScanSize = config.getOffset() + config.getLimit();
        }

        // Only list types 1 and 2 store a flag and offset. Any other type writes nothing here.
        switch (config.getListType()) {
            case 1:
                BackupDatabase.setFirstListFlag(db, true);
                BackupDatabase.setFirstListOffset(db, fullScanSize);
                break;
            case 2:
                BackupDatabase.setSecondListFlag(db, true);
                BackupDatabase.setSecondListOffset(db, fullScanSize);
                break;
        }
    }

    /**
     * Clears only the saved offset for list type 1 or 2. The list flags are left as they are.
     */
    public final void resetDeltaState(SQLiteDatabase db, SyncContext ctx) {
        switch (config.getListType()) {
            case 1:
                BackupDatabase.setFirstListOffset(db, 0);
                break;
            case 2:
                BackupDatabase.setSecondListOffset(db, 0);
                break;
        }
    }

}
