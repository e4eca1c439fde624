/*
 * Holds a running task's Future in an atomic reference so it can be cancelled, with two sentinel
 * tasks marking the finished and disposed states. dispose swaps in DISPOSED and cancels whatever
 * future was stored. setFuture stores a future unless a sentinel is already present, and cancels
 * it at once if disposal came first.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable
{
    /**
     * The two sentinels are distinct instances compared only by identity.
     */
    public static final FutureTask<Void> FINISHED = new FutureTask<Void>(EmptyRunnable.INSTANCE, null);
    public static final FutureTask<Void> DISPOSED = new FutureTask<Void>(EmptyRunnable.INSTANCE, null);

    public final Runnable runnable;
    public Thread runner;

    public FutureDisposable(Runnable runnable)
    {
        super();
        this.runnable = runnable;
    }

    @Override
    public final boolean isDisposed()
    {
        Future<?> f = get();
        return f == FINISHED || f == DISPOSED;
    }

    @Override
    public final void dispose()
    {
        Future<?> current = get();
        if (current != FINISHED && current != DISPOSED)
        {
            FutureTask<Void> task = DISPOSED;
            if (current != task && compareAndSet(current, task))
            {
                if (current != null)
                {
                    // Interrupts only when the caller is not the runner thread, so a task that
                    // disposes itself is not interrupted.
                    current.cancel(runner != Thread.currentThread());
                }
            }
        }
    }

    public final void setFuture(Future<?> future)
    {
        // Loops because another thread may change the reference between get and compareAndSet.
        for (;;)
        {
            Future<?> currentFuture = get();

            if (currentFuture == FINISHED)
            {
                return;
            }

            if (currentFuture == DISPOSED)
            {
                future.cancel(runner != Thread.currentThread());
                return;
            }

            if (compareAndSet(currentFuture, future))
            {
                return;
            }
        }
    }
}
