/*
 * Brings the local media database up to date from a remote delta feed, starting at the saved
 * next-delta date. With no saved date it falls back to a full refresh. Otherwise it fetches one
 * page under the context's write lock and applies item changes, removals and the new start date in
 * a single transaction. A full page starts another run, with the page size doubled when the start
 * date failed to move forward.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * ChallengeAction that reads remote delta since the saved
 * previous delta and applies it to the database.
 * 표준 델타 속도는 100개 이다.
 */
public final class DeltaRefresher implements ChallengeAction {
    /**
     * Sent as the length parameter and also the threshold that decides whether another page is
     * requested.
     */
    public final int pageLength;

    /**
     * Creates pulls 100 items task.
     */
    public DeltaRefresher() {
        this(100);
    }

    public DeltaRefresher(int pageLength) {
        this.pageLength = pageLength;
    }

    public static int deltaCount(DeltaResponse deltaResponse) {
        // Null responses and null lists count as zero, so they read as a short page.
        if (deltaResponse == null
            || deltaResponse.delta == null)
            return 0;

        return deltaResponse.delta.size();
    }

    public static void applyDelta(MediaDeltaWriter deltaWriter,
                                  DeltaRemovalWriter removalWriter,
                                  Long nextDeltaDate,
                                  SQLiteDatabase db,
                                  SyncContext challenge) {
        // Item changes are written before removals are flushed, and the new start date is stored
        // last within the same transaction.
        deltaWriter.execute(db, challenge);
        removalWriter.flushChanges(db, challenge);
        // A null date leaves the saved start unchanged, so the next run asks from the same point.
        if (nextDeltaDate != null) {
            BackupDatabase.setNextDeltaStart(db, nextDeltaDate);
            Logger5.debug("DeltaRefresh", "next delta start date: %s", new Date(nextDeltaDate));
        }
    }

    public static Long latestDeltaTime(DeltaResponse deltaResponse) {
        List<DeltaResponse.DeltaItem> deltas = deltaResponse != null ? deltaResponse.delta : null;
        if (deltas == null)
            return null;

        // Long.MIN_VALUE marks that no date was parsed; for delta times of 1000 and 3000 ms the
        // result is 3000, and with none parsable it is null.
        long nextDeltaDate = Long.MIN_VALUE;
        for (DeltaResponse.DeltaItem delta : deltas) {
            // Null entries and times the ISO parser cannot read are skipped rather than failing
            // the page.
            if (delta == null) continue;
            Date deltaDate = ThreadLocalDateFormat.getIsoInstance().parse(delta.deltaTime);
            if (deltaDate != null)
                nextDeltaDate = Math.max(nextDeltaDate, deltaDate.getTime());
        }

        return nextDeltaDate != Long.MIN_VALUE
            ? nextDeltaDate
            : null;
    }

    /**
     * 작업을 실행한다.
     *
     * @param ctx TaskContext instance.
     *            TaskContext 의 인스턴스
     * @return 작업 실행 결과.
     */
    @Override
    public SyncResult run(TaskContext ctx) {
        Long startTica = BackupDatabase.getNextDeltaStartDate(ctx.getDatabase());
        // No saved start date means deltas have never been applied, so a full refresh runs
        // instead.
        if (startTica == null)
            return new FullRefreshTask(1, true, true)
                .run(ctx);

        Uri.Builder builder = new Uri.Builder()
            .appendPath("mediaitems")
            .appendPath("delta");
        // The start date is sent in a fixed "yyyy-MM-dd HH:mm:ss" pattern, while response times
        // are parsed as ISO.
        builder.appendQueryParameter("startDate", ThreadLocalDateFormat
            .getInstance("yyyy-MM-dd HH:mm:ss")
            .format(new Date(startTica)));
        builder.appendQueryParameter("length", String.valueOf(pageLength));
        String url = builder.toString();

        Lock lock = ctx.getWriteLock();
        // The finally block releases the lock on every return path, including the recursive
        // follow-up runs.
        lock.lock();
        try {
            // 네트워크 통신 요청
            NamedValue r = ctx.getApiClient().get(url, DeltaResponse.class, null);
            int status = r.getStatusCode();
            if (status == 200) {
                final Long nextDeltaDate = latestDeltaTime((DeltaResponse) r.value);
                final MediaDeltaWriter deltaWriter = new MediaDeltaWriter((DeltaResponse) r.value);
                final DeltaRemovalWriter removalWriter = new DeltaRemovalWriter();
                ctx.runInTransaction((SQLiteDatabase db, SyncContext challenge)
                    -> applyDelta(deltaWriter, removalWriter, nextDeltaDate, db, challenge));

                // A full page means more changes may follow. With pageLength 100 and 100 items, an
                // unchanged max time of, say, 5000 retries with 200; an advanced time goes back to
                // 100.
                if (deltaCount((DeltaResponse) r.value) >= pageLength) {
                    // 다음 데이터를 가져오기 위한 작업
                    if (nextDeltaDate == null || nextDeltaDate.equals(startTica)) {
                        // start date did not advance: request a larger page
                        return new DeltaRefresher(pageLength * 2).run(ctx);
                    } else {
                        // The no-argument constructor resets the page size to 100, so a doubled
                        // size lasts only until the date advances.
                        return new DeltaRefresher().run(ctx);
                    }
                } else {
                    // 페이징 끝
                    return SyncResult.Ok;
                }

            } else if (HttpStatus.isNetworkError(status)) {
                Logger5.warn("DeltaRefresh", "network error: %s", r.errorMessage);
                return SyncResult.NetworkError;

            } else if (HttpStatus.isServerError(status)) {
                Logger5.warn("DeltaRefresh", "server error: %d", status);
                return SyncResult.ServerError;

            } else {
                // Other statuses are logged and fall through to the final return, which reports
                // Ok.
                Logger5.error("DeltaRefresh", "unexpected response: %d", status);

            }

        } finally {
            lock.unlock();
        }

        return SyncResult.Ok;
    }
}
