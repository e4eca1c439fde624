/*
 * Base for background work that runs once on a shared pool and reports back on the main looper.
 * execute submits the task; run calls doInBackground, which should store its outcome through
 * setResult or setException, then deliverResult posts the callback. Any throwable escaping
 * doInBackground is rethrown on the main thread instead. Cancellation is a flag checked before
 * submission and again when the callback runs; after cancelExecution(true), both checks still pass
 * and the future is not cancelled.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public abstract class ApiTask<T> implements Cancelable, Runnable {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The pool has ten core threads, named with a counter that starts at 1.
     */
    public static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(
            10, new ThreadFactory() {
        public ThreadGroup group = new ThreadGroup("api-task-executor");
        public int threadCount = 0;
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(group, r, "api-task-executor-" + (++threadCount));
        }
    });

    public final Context context;
    public final Callback callback;

    /**
     * These fields are volatile because the worker thread writes them and the main thread reads
     * them.
     */
    public volatile T result = null;
    public volatile Exception exception = null;
    public volatile boolean cancelled = false;

    /**
     * Set only by execute, so a non-null value means the task has already been submitted.
     */
    public Future<?> future = null;
    public boolean interruptOnCancel = false;

    public ApiTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        cancelExecution(false);
    }

    public void cancelExecution(boolean shouldInterrupt) {
        interruptOnCancel = shouldInterrupt;
        cancelled = true;

        // Only a non-interrupting cancel touches the future, and it passes false, so a
        // doInBackground already running keeps running.
        if (!interruptOnCancel && future != null) {
            future.cancel(false);
        }
    }

    public final void execute() {
        if (future != null)
            throw new IllegalStateException("Cannot execute task more than once");

        // A task cancelled with cancel() before execute is never submitted, and future stays null.
        if (interruptOnCancel || !cancelled)
            future = EXECUTOR.submit(this);
    }

    public final Context getContext() {
        return context;
    }

    public final Exception getException() {
        return exception;
    }

    public final T getResult() {
        return result;
    }

    @Override
    public final boolean isCanceled() {
        return cancelled;
    }

    /**
     * True whenever no exception was stored, even if no result was set.
     */
    public final boolean isSuccess() {
        return exception == null;
    }

    // Notifies the callback on the main thread unless the task was cancelled.
    public final void deliverResult() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The flag is read on the main thread at delivery time, so a cancel made after
                    // the work finished still suppresses the callback.
                    if (interruptOnCancel || !cancelled) {
                        callback.onComplete(ApiTask.this);
                    }
                }
            }
        });
    }

    // Rethrows the failure on the main thread.
    public final void reportFailure(final Throwable t) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The throwable is wrapped and thrown from the main looper's dispatch, not from
                // the worker thread.
                throw new RuntimeException("ApiTask failed to execute", t);
            }
        });
    }

    public final void setException(Exception exception) {
        this.exception = exception;
    }

    public final void setResult(T result) {
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            // A throw here skips deliverResult, so failures meant for the callback must be caught
            // and stored with setException inside doInBackground.
            doInBackground();
            deliverResult();
        } catch (Throwable t) {
            reportFailure(t);
        }
    }

    public abstract void doInBackground();

    public interface Callback {
        void onComplete(ApiTask<?> task);
    }
}
