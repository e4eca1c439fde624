/*
 * Refreshes a list of questions from the network API at most once every three days and saves them
 * to the local database. run asks isRefreshDue, which compares a timestamp kept under key 20 in
 * BackupDatabase with the current time. If a refresh is due, refreshQuestions fetches questions
 * for the app locale on the task's scheduler and blocks until the result arrives. Success saves
 * the questions and the new timestamp; failures go to handleError.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.app.AppLocale;

import java.io.IOException;
import java.util.Date;

public final class RefreshQuestionListSyncTask implements ChallengeAction {

    private static final String TAG = "RefreshQuestionListSyncTask";

    @Override
    public SyncResult run(TaskContext taskContext) {
        SyncResult result = SyncResult.Ok;
        if (isRefreshDue(taskContext)) {
            result = refreshQuestions(taskContext);
        }

        return result;
    }

    public final SyncResult refreshQuestions(final TaskContext taskContext) {
        Logger.info(TAG, "protect: start refresh questions list");
        // Exceptions thrown inside handleQuestions also reach onErrorReturn, because RxJava routes
        // errors from map downstream. A failed save is therefore classified by handleError too.
        return ServiceLocator.getInstance()
                .getNetworkApi()
                .getQuestions(AppLocale.getLocale(taskContext.getContext()))
                    .map(questions -> handleQuestions(taskContext, questions))
                    .onErrorReturn(e -> handleError(taskContext, e))
                    .subscribeOn(taskContext.getScheduler())
                    .blockingGet();
    }

    public final SyncResult handleQuestions(final TaskContext taskContext, QuestionSnapshot[] questions) throws Exception {
        taskContext.runInTransaction((database, syncContext) -> {
            saveQuestions(questions, database, syncContext);
        });
        saveRequestTime(taskContext);
        return SyncResult.Ok;
    }

    public final SyncResult handleError(final TaskContext taskContext, Throwable error) throws Exception {
        SyncResult result;
        // Network and status-code errors leave the timestamp unchanged, so the next run tries
        // again. Any other error still saves the timestamp, which holds back retries for three
        // days.
        if (error instanceof IOException || error instanceof UnexpectedResponseException) {
            Logger.warning(TAG, "protect: network error: ", error);
            result = SyncResult.NetworkError;
        } else if (error instanceof StatusCodeException) {
            Logger.warning(TAG, "protect: server error: ", error);
            result = SyncResult.ServerError;
        } else {
            Logger.warning(TAG, "protect: other error: ", error);
            saveRequestTime(taskContext);
            result = SyncResult.Ok;
        }
        return result;
    }

    public final void saveRequestTime(TaskContext taskContext) {
        taskContext.runInTransaction((database, syncContext) -> {
            updateRequestTime(database,syncContext);
        });
    }

    public static void saveQuestions(QuestionSnapshot[] questions,
                                     SQLiteDatabase database, SyncContext syncContext) {
        new QuestionSaver(questions).save(database, syncContext);
    }

    /**
     * A refresh is due when no timestamp has been stored, or when three days after the stored time
     * has passed. Example: stored Monday 10:00 gives Thursday 10:00; at Thursday 09:00 the
     * difference is -3,600,000 ms and no refresh happens.
     */
    private boolean isRefreshDue(TaskContext taskContext) {
        final long lastTime = BackupDatabase.getLong(taskContext.getDatabase(), 20L, Long.MIN_VALUE);
        if (lastTime == Long.MIN_VALUE) {
            // we haven't set the timestamp for the table before.
            return true;
        }
        Date currentDate = new Date(lastTime);
        Date nextAllowedRequestTime = DateUtils.addDays(currentDate, 3);
        Date now = new Date();
        long timeDiff = now.getTime() - nextAllowedRequestTime.getTime();
        Logger.info(TAG, "protect: time differences between currentDate and next request: %d ms", timeDiff);
        return nextAllowedRequestTime.compareTo(now) < 0;
    }

    /**
     * Writes the current time under key 20, the same key that isRefreshDue reads.
     */
    public static void updateRequestTime(SQLiteDatabase database, SyncContext syncContext) {
        BackupDatabase.putLong(database, 20L, new Date().getTime());
    }
}
