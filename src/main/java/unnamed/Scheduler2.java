/*
 * Base for schedulers whose work runs on Worker2 instances. One-shot and periodic scheduling each
 * create a fresh worker and wrap the runnable in a task that disposes that worker. Repetition
 * lives in the worker: it reschedules a PeriodicTask after every run, aiming at fixed multiples of
 * the period from the first start. When the wall clock jumps by more than the drift tolerance, it
 * rebases that grid instead. Subclasses supply createWorker and the worker's delayed scheduling.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler2 extends BaseScheduler {

    /**
     * Read once at class load from the rx2.scheduler.drift-tolerance system property, in minutes,
     * defaulting to 15.
     */
    public static final long driftToleranceNanos = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));

    public static abstract class Worker2 implements Disposable {

        public abstract Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit);

        public long now(TimeUnit unit) {
            // Derived from the wall clock in milliseconds, so nanosecond readings are whole
            // milliseconds and follow clock changes.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public Disposable schedule(Runnable runnable) {
            return scheduleDelayed(runnable, 0L, TimeUnit.NANOSECONDS);
        }

        public Disposable schedulePeriodically(final Runnable runnable, long initialDelay, final long period, final TimeUnit unit) {
            // wrapper holds the first scheduled run, and sd starts out chained to it; each
            // PeriodicTask run replaces sd's content with the next run, so disposing sd cancels
            // whichever run is pending.
            final SequentialDisposable wrapper = new SequentialDisposable();
            final SequentialDisposable sd = new SequentialDisposable(wrapper);
            final Runnable decoratedRun = RxPlugins.onSchedule(runnable);
            final long periodInNanos = unit.toNanos(period);
            final long firstNowNanos = now(TimeUnit.NANOSECONDS);
            final long firstStartInNanos = firstNowNanos + unit.toNanos(initialDelay);

            final PeriodicTask task = new PeriodicTask(firstStartInNanos, decoratedRun, firstNowNanos, sd, periodInNanos);

            Disposable d = scheduleDelayed(task, initialDelay, unit);
            // An empty handle means the worker refused the first run, so it is returned as is and
            // sd is dropped.
            if (d == EmptyDisposable.INSTANCE) {
                return d;
            }
            wrapper.replace(d);
            return sd;
        }

        public final class PeriodicTask implements Runnable {
            public final Runnable delegate;



            public final SequentialDisposable sequential;
            public final long period;
            public long startTime;
            public long lastTime;
            /**
             * Runs completed so far; on the normal path the next tick is startTime + count *
             * period.
             */
            public long count;

            public PeriodicTask(long firstStartInNanos, Runnable delegate, long firstNowNanos,
                         SequentialDisposable sequential, long periodInNanoseconds) {
                this.delegate = delegate;
                this.sequential = sequential;
                this.period = periodInNanoseconds;
                this.lastTime = firstNowNanos;
                this.startTime = firstStartInNanos;
            }

            @Override
            public void run() {
                delegate.run();

                if (!sequential.isDisposed()) {
                    Worker2 w = Worker2.this;

                    final long nextTick;

                    long nowNanoseconds = w.now(TimeUnit.NANOSECONDS);
                    // If the clock moved in a direction quite a bit, rebase the repetition period
                    if (nowNanoseconds + driftToleranceNanos < lastTime
                    || nowNanoseconds >= lastTime + period + driftToleranceNanos) {
                        nextTick = nowNanoseconds + period;
						/*
                         * Shift the start point back by the drift as if the whole thing
                         * started count periods ago.
                         */
                        startTime = nextTick - (period * (++count));
                    } else {
                        // Ticks stay on startTime's grid, so a run that started late gets a
                        // shorter delay: with startTime 0, period 10 and count becoming 3,
                        // nextTick is 30.
                        nextTick = startTime + (++count * period);
                    }
                    lastTime = nowNanoseconds;

                    // Can be zero or negative after an overrun and is passed to the worker
                    // unchanged.
                    long delay = nextTick - nowNanoseconds;
                    sequential.replace(w.scheduleDelayed(this, delay, TimeUnit.NANOSECONDS));
                }
            }
        }
    }

    public Disposable schedule(Runnable run) {
        return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        final Worker2 w = createWorker();

        final Runnable decoratedRun = RxPlugins.onSchedule(run);

        // The task disposes w after its single run, so each scheduled runnable uses its own worker
        // once.
        ThreadBoundTask task = new ThreadBoundTask(decoratedRun, w);

        w.scheduleDelayed(task, delay, unit);

        return task;
    }

    public Disposable schedulePeriodically(Runnable run, long initialDelay, long period, TimeUnit unit) {
        final Worker2 w = createWorker();

        final Runnable decoratedRun = RxPlugins.onSchedule(run);

        final DisposableTask task = new DisposableTask(decoratedRun, w);

        Disposable d = w.schedulePeriodically(task, initialDelay, period, unit);
        // A refused first run returns the worker's empty handle; otherwise disposing the returned
        // task also disposes the worker, which stops the repeats.
        if (d == EmptyDisposable.INSTANCE) {
            return d;
        }
        return task;
    }

    public abstract Worker2 createWorker();

    public static final class ThreadBoundTask implements Disposable, Runnable {
        public final Runnable task;
        public final Worker2 worker;

        /**
         * Set only while run executes, which lets dispose tell whether it was called from inside
         * the task.
         */
        public Thread runner;

        public ThreadBoundTask(Runnable task, Worker2 worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            if (runner == Thread.currentThread() && worker instanceof ScheduledWorker) {
                ((ScheduledWorker)worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            try {
                task.run();

            } finally {
                // Runs even when the task throws, so the worker is released after its one run
                // either way.
                dispose();
                runner = null;
            }
        }
    }

    public static final class DisposableTask implements Disposable, Runnable {
        public final Runnable task;
        public final Worker2 worker;

        public volatile boolean disposed;

        public DisposableTask(Runnable task, Worker2 worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            disposed = true;
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            // Does nothing once disposed; a failure disposes the worker so no later period runs,
            // then surfaces as a runtime exception.
            if (!disposed) {
                try {
                    task.run();
                } catch (Throwable ex) {
                    ErrorReporter.throwIfFatal(ex);
                    worker.dispose();
                    throw ExceptionHelper.toRuntimeException(ex);
                }
            }
        }
    }

    /** Runs task as schedule does; the handle disposes the scheduled run. */
    @Override
    public el2 b(Runnable task) {
        final Disposable scheduled = schedule(task);
        return new el2() {
            @Override
            public void dispose() {
                scheduled.dispose();
            }

            @Override
            public boolean b() {
                return scheduled.isDisposed();
            }
        };
    }
}
