/*
 * Runs scheduled Runnables on an Android Handler by posting delayed Messages, marking them
 * asynchronous when asked. Each message wraps the Runnable in a HandlerTask, which can be
 * cancelled on its own and which sends any thrown error to RxPlugins. Workers tag their messages
 * with themselves, so disposing a worker removes all of its pending messages at once.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler2 {
    public final Handler handler;
    public final boolean async;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public Worker2 createWorker() {
        return new HandlerWorker(handler, async);
    }

    @Override
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        if (run == null)
            throw new NullPointerException("run == null");
        if (unit == null)
            throw new NullPointerException("unit == null");

        // The schedule hook replaces the Runnable before wrapping, so the task runs whatever the
        // hook returns.
        run = RxPlugins.onSchedule(run);

        HandlerTask task = new HandlerTask(handler, run);

        Message message = Message.obtain(handler, task);
        // Asynchronous messages are not held back by the Looper's synchronization barriers.
        if (async) {
            message.setAsynchronous(true);
        }
        // TimeUnit.toMillis truncates, so a delay below one millisecond is posted with zero delay.
        handler.sendMessageDelayed(message, unit.toMillis(delay));

        return task;
    }

    public static final class HandlerWorker extends Worker2 {
        public final Handler handler;
        public final boolean async;

        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
            if (run == null)
                throw new NullPointerException("run == null");
            if (unit == null)
                throw new NullPointerException("unit == null");

            // A disposed worker posts nothing and returns an already-disposed handle.
            if (disposed) {
                return NoopAuth.disposed();
            }

            run = RxPlugins.onSchedule(run);

            HandlerTask task = new HandlerTask(handler, run);

            Message message = Message.obtain(handler, task);
            // The worker is the message's obj token, which is what
            // removeCallbacksAndMessages(this) matches in dispose.
            message.obj = this;
            if (async) {
                message.setAsynchronous(true);
            }
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // the worker may have been disposed while the message was posted
            if (disposed) {
                handler.removeCallbacks(task);
                return NoopAuth.disposed();
            }

            return task;
        }

        @Override
        public void dispose() {
            // The flag is set before removal, so a concurrent schedule either sees it or has its
            // message removed.
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }
    }


    public static final class HandlerTask
        implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable delegate;
        public volatile boolean disposed;

        public HandlerTask(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            // Removes only this task's pending message; a run already in progress is not
            // interrupted.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                RxPlugins.onError(t);
            }
        }
    }
}
