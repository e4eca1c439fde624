/*
 * Worker that runs tasks on one ScheduledExecutorService obtained from ExecutorFactory. Each
 * scheduling path passes the Runnable through RxPlugins.onSchedule. It submits the task at once
 * when the delay is zero or negative and schedules it otherwise, then stores the resulting Future
 * in the returned task. A RejectedExecutionException is reported through RxPlugins.onError instead
 * of being thrown. The volatile disposed flag is set once, by dispose or by shutdown.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends Scheduler2.Worker2 implements Disposable {
  public final ScheduledExecutorService executor;

  public volatile boolean disposed;

  public ScheduledWorker(ThreadFactory threadFactory) {
    super();

    executor = ExecutorFactory.create(threadFactory);
  }

  @Override
  public Disposable schedule(Runnable r) {
    // A null unit causes no problem here, because a zero delay takes the submit path, which never
    // reads the unit.
    return scheduleDelayed(r, 0L, null);
  }

  @Override
  public Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit) {
    if (disposed) {
      return EmptyDisposable.INSTANCE;
    }
    return scheduleActual(runnable, delay, unit, null);
  }

  public CancellableRunnableTask scheduleActual(Runnable run, long delay, TimeUnit unit, TaskRunner taskRunner) {
    run = RxPlugins.onSchedule(run);

    CancellableRunnableTask sr = new CancellableRunnableTask(run, taskRunner);

    // When a TaskRunner is given and refuses the task, the task is returned without ever reaching
    // the executor.
    if (taskRunner != null) {
      if (!taskRunner.add(sr)) {
        return sr;
      }
    }

    try {
      Future f;
      if (delay <= 0) {
        f = executor.submit((Callable)sr);
      } else {
        f = executor.schedule((Callable)sr, delay, unit);
      }

      sr.setFuture(f);
    } catch (RejectedExecutionException ex) {
      if (taskRunner != null) {
        // Removes the rejected task from the runner, because the executor never accepted it.
        taskRunner.delete(sr);
      }
      RxPlugins.onError(ex);
    }

    return sr;
  }

  public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    RunnableFutureTask task = new RunnableFutureTask(RxPlugins.onSchedule(run));

    try {
      Future f;
      if (delay <= 0) {
        f = executor.submit(task);
      } else {
        f = executor.schedule(task, delay, unit);
      }
      task.setFuture(f);

    } catch (RejectedExecutionException ex) {
      RxPlugins.onError(ex);
      return EmptyDisposable.INSTANCE;
    }
    return task;
  }
  public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
    Runnable decoratedRun = RxPlugins.onSchedule(run);

    // A period of zero or less skips scheduleAtFixedRate. The run is wrapped in a BackgroundTask
    // that is also given the executor, and its first run is submitted or delayed in the usual way.
    if (period <= 0L) {
      BackgroundTask task = new BackgroundTask(decoratedRun, executor);

      Future future;
      try {
        if (initialDelay <= 0) {
          future = executor.submit(task);
        } else {
          future = executor.schedule(task, initialDelay, unit);
        }
        task.setFirstFuture(future);
      } catch (RejectedExecutionException ex) {
        RxPlugins.onError(ex);
        return EmptyDisposable.INSTANCE;
      }

      return task;
    }

    PeriodicRunnableTask periodicTask = new PeriodicRunnableTask(decoratedRun);

    try {
      Future f = executor.scheduleAtFixedRate(periodicTask, initialDelay, period, unit);

      periodicTask.setFuture(f);
    } catch (RejectedExecutionException ex) {
      RxPlugins.onError(ex);
      return EmptyDisposable.INSTANCE;
    }

    return periodicTask;
  }


  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    if (!disposed) {
      disposed = true;
      // shutdownNow drops queued tasks and interrupts running ones, whereas shutdown below lets
      // already submitted tasks finish. Both act only on the first call.
      executor.shutdownNow();
    }
  }

  public void shutdown() {
    if (!disposed) {
      disposed = true;
      executor.shutdown();
    }
  }
}
