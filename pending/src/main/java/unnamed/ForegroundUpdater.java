/*
 * Records foreground info for a running work item and starts the foreground service for it, away
 * from the caller's thread. enqueue hands one runnable to the task runner and returns its future
 * at once. The runnable looks up the job spec, passes the info to the result callback and sends a
 * start-foreground intent, then sets the future to null, or to whatever was thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public class ForegroundUpdater implements WorkEnqueuer {
    public static final String TAG = Logger3.tagWithPrefix("WMFgUpdater");
    public final TaskRunner taskExecutor;
    public final JobSpecDao workSpecDao;
    public final ResultCallback3 foregroundProcessor;

    public ForegroundUpdater(WorkDatabase workDatabase, ResultCallback3 processor, TaskRunner taskExecutor) {
        this.foregroundProcessor = processor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public ListenableFuture<Void> enqueue(final Context context, final UUID workId, final ForegroundInfo foregroundInfo) {
        final ResultFuture<Void> future = ResultFuture.create();
        this.taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A future that was cancelled before the runnable ran skips the lookup,
                    // callback and intent.
                    if (!future.isCancelled()) {
                        String idStr = workId.toString();
                        JobSpec spec = ForegroundUpdater.this.workSpecDao.findById(idStr);
                        // A missing spec, or one in a terminal state, means the work has already
                        // finished. The update is refused, and the exception reaches the caller
                        // through the future.
                        if (spec == null || spec.status.isTerminal()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        // The callback is told about the new info before the service intent is
                        // sent.
                        ForegroundUpdater.this.foregroundProcessor.onResult(idStr, foregroundInfo);
                        Intent intent = SystemForegroundDispatcher.createStartForegroundIntent(context, JobIds.fromSpec(spec), foregroundInfo);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch (Throwable th) {
                    future.setException(th);
                }
            }
        });
        return future;
    }
}
