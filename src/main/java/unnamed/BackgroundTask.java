/*
 * Runs a Runnable over and over on an ExecutorService until it is disposed. Each call() runs the
 * Runnable once and then submits itself again. If the Runnable or the resubmission throws, the
 * loop ends and the error goes to RxPlugins.onError. Two atomic slots hold futures: the first is
 * filled from outside through setFirstFuture, and the second is replaced on every resubmission.
 * dispose swaps both slots to the shared DISPOSED sentinel and cancels what they held. A future
 * that arrives after that is cancelled at once instead of being stored.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundTask implements Callable<Void>, Disposable {

    /**
     * A sentinel matched by identity only; it marks a slot as disposed and is never run.
     */
    public static final FutureTask<Void> DISPOSED = new FutureTask<>(EmptyRunnable.INSTANCE, null);

    public final Runnable runnable;
    public final AtomicReference<Future<?>> firstFuture;
    public final AtomicReference<Future<?>> secondFuture;

    public final ExecutorService executor;

    /**
     * Set only while call() runs the Runnable. A cancel requests interruption only when it comes
     * from another thread, so disposing from inside the Runnable does not interrupt its own
     * thread.
     */
    public Thread runningThread;

    public BackgroundTask(Runnable runnable, ExecutorService executor) {
        this.runnable = runnable;
        this.firstFuture = new AtomicReference<>();
        this.secondFuture = new AtomicReference<>();
        this.executor = executor;
    }

    @Override
    public Void call() throws Exception {
        runningThread = Thread.currentThread();
        try {
            runnable.run();
            // Resubmitting is what makes the task repeat; each new future replaces the last one in
            // the second slot.
            setSecondFuture(executor.submit(this));
            runningThread = null;
        } catch (Throwable ex) {
            runningThread = null;
            RxPlugins.onError(ex);
        }
        return null;
    }

    @Override
    public boolean isDisposed() {
        return firstFuture.get() == DISPOSED;
    }

    public void setFirstFuture(Future<?> future) {
        Future<?> current;
        do {
            current = firstFuture.get();
            if (current == DISPOSED) {
                future.cancel(runningThread != Thread.currentThread());
                return;
            }
        } while (!firstFuture.compareAndSet(current, future));
    }

    public void setSecondFuture(Future<?> future) {
        Future<?> current;
        do {
            current = secondFuture.get();
            if (current == DISPOSED) {
                future.cancel(runningThread != Thread.currentThread());
                return;
            }
        } while (!secondFuture.compareAndSet(current, future));
    }

    @Override
    public void dispose() {
        // getAndSet hands each stored future to exactly one caller. A second dispose reads
        // DISPOSED back and cancels nothing more.
        Future<?> first = firstFuture.getAndSet(DISPOSED);
        if (first != null && first != DISPOSED) {
            first.cancel(runningThread != Thread.currentThread());
        }
        Future<?> second = secondFuture.getAndSet(DISPOSED);
        if (second != null && second != DISPOSED) {
            second.cancel(runningThread != Thread.currentThread());
        }
    }
}
