package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the thread that schedules it: work scheduled while other work of the same worker
 * runs waits in the worker's queue, by due time and then order, and runs after it.
 */
public final class TrampolineScheduler extends Scheduler2 {
    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    @Override
    public Worker2 createWorker() {
        return new TrampolineWorker();
    }

    static final class TrampolineWorker extends Worker2 {
        final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        final AtomicInteger wip = new AtomicInteger();

        final AtomicInteger counter = new AtomicInteger();

        volatile boolean disposed;

        @Override
        public Disposable schedule(Runnable runnable) {
            return enqueue(runnable, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit) {
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);
            return enqueue(new SleepingRunnable(runnable, this, execTime), execTime);
        }

        Disposable enqueue(Runnable action, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            final TimedRunnable timedRunnable = new TimedRunnable(action, execTime, counter.incrementAndGet());
            queue.add(timedRunnable);
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (;;) {
                    for (;;) {
                        if (disposed) {
                            queue.clear();
                            return EmptyDisposable.INSTANCE;
                        }
                        final TimedRunnable polled = queue.poll();
                        if (polled == null) {
                            break;
                        }
                        if (!polled.disposed) {
                            polled.run.run();
                        }
                    }
                    missed = wip.addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
                return EmptyDisposable.INSTANCE;
            }
            return new RunnableDisposable(() -> timedRunnable.disposed = true);
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    static final class TimedRunnable implements Comparable<TimedRunnable> {
        final Runnable run;
        final long execTime;
        final int count;
        volatile boolean disposed;

        TimedRunnable(Runnable run, long execTime, int count) {
            this.run = run;
            this.execTime = execTime;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable that) {
            int result = Long.compare(execTime, that.execTime);
            return result == 0 ? Integer.compare(count, that.count) : result;
        }
    }

    /** Waits on the current thread until its due time, then runs. */
    static final class SleepingRunnable implements Runnable {
        private final Runnable run;
        private final TrampolineWorker worker;
        private final long execTime;

        SleepingRunnable(Runnable run, TrampolineWorker worker, long execTime) {
            this.run = run;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            if (!worker.disposed) {
                long t = worker.now(TimeUnit.MILLISECONDS);
                if (execTime > t) {
                    try {
                        Thread.sleep(execTime - t);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        RxPlugins.onError(e);
                        return;
                    }
                }
                if (!worker.disposed) {
                    run.run();
                }
            }
        }
    }
}
