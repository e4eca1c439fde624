/*
 * Runs a Runnable once and lets any thread cancel it, coordinating through three atomic slots.
 * Slot 0 holds the parent TaskRunner until the task finishes or is disposed, slot 1 holds the
 * Future (or a marker once the task is finished or cancelled), and slot 2 holds the thread that is
 * running the task. Whichever of run and dispose first replaces the parent also removes the task
 * from it. setFuture may be called before or after dispose.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

/// Wrapper for Future and Runnable
public final class CancellableRunnableTask extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {

    public static final Object COMPLETED = new Object();
    public static final Object CANCELLED = new Object();

    public static final Object INTERRUPTED = new Object();

    public static final Object FINISHED = new Object();

    public final Runnable task;

    public CancellableRunnableTask(Runnable task, TaskRunner parent) {
        super(3);
        this.task = task;
        lazySet(0, parent);
    }

    @Override
    public Object call() {
        run();
        return null;
    }

    @Override
    public void run() {
        // Recorded so that dispose can tell whether it is being called from inside the task, in
        // which case it must not interrupt.
        lazySet(2, Thread.currentThread());

        try {
            task.run();
        } catch (Throwable e) {
            // Failures are reported, not rethrown, so the cleanup below still runs.
            RxPlugins.onError(e);
        } finally {
            lazySet(2, null);

            Object o = get(0);
            // Skipped when dispose has already marked the task COMPLETED; otherwise slot 0 becomes
            // FINISHED and the parent, if there is one, drops the task.
            if (o != COMPLETED) {
                if (compareAndSet(0, o, FINISHED)) {
                    if (o != null) {
                        ((TaskRunner) o).delete(this);
                    }
                }
            }
            for (; ; ) {
                o = get(1);
                // A cancel marker set by dispose is kept; anything else, including a stored
                // Future, becomes FINISHED.
                if (o == CANCELLED || o == INTERRUPTED) {
                    break;
                }
                if (compareAndSet(1, o, FINISHED)) {
                    break;
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        Object o = get(0);
        return o == COMPLETED || o == FINISHED;
    }

    @Override
    public void dispose() {
        Object o;

        for (; ; ) {
            o = get(1);
            if (o == FINISHED || o == CANCELLED || o == INTERRUPTED) {
                break;
            }
            // Interrupts only when called from another thread; a task that disposes itself is
            // marked CANCELLED and its Future gets cancel(false).
            boolean mayInterruptIfRunning = get(2) != Thread.currentThread();
            Object mark = mayInterruptIfRunning ? INTERRUPTED : CANCELLED;
            if (compareAndSet(1, o, mark)) {
                if (o != null) {
                    ((Future<?>) o).cancel(mayInterruptIfRunning);
                }
                break;
            }
        }

        for (; ; ) {
            o = get(0);
            if (o == FINISHED || o == COMPLETED || o == null) {
                return;
            }
            if (compareAndSet(0, o, COMPLETED)) {
                break;
            }
        }
        ((TaskRunner) o).delete(this);
    }

    public void setFuture(Future<?> f) {
        for (; ; ) {
            Object o = get(1);
            if (o == FINISHED) {
                break;
            }
            // A Future that arrives after dispose is cancelled at once, in the same mode that
            // dispose chose.
            if (o == CANCELLED) {
                f.cancel(false);
                break;
            }
            if (o == INTERRUPTED) {
                f.cancel(true);
                break;
            }
            if (compareAndSet(1, o, f)) {
                break;
            }
        }
    }
}
