/*
 * Gives small Android threading helpers. newThreadPool builds a single-thread, idle-expiring pool
 * whose threads set their own OS priority. executeWithCallback runs a Callable on an executor and
 * posts its result to the main-thread handler. callWithTimeout blocks for a result and maps
 * failures to exceptions.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadUtils {
    /**
     * Returns a thread pool executor with at most one thread. Its threads are
     * named threadNamePrefix, run with the given priority and time out after
     * keepAliveMillis when idle.
     */
    public static ThreadPoolExecutor newThreadPool(String threadNamePrefix, int priority, int keepAliveMillis) {
        NamedThreadFactory threadFactory = new NamedThreadFactory(threadNamePrefix, priority);
        // With core size 0, maximum 1 and an unbounded queue, the pool never grows past one worker
        // and starts one when none exists. Tasks therefore run one at a time, in submission order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0, // corePoolSize
                1, // maximumPoolSize
                keepAliveMillis, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(),
                threadFactory);
        // With this set, keepAliveMillis must be above zero, because allowCoreThreadTimeOut(true)
        // throws IllegalArgumentException for a zero keep-alive time.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Stores a priority so the threads can be created with the correct
     * priority.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Every thread gets exactly this name, with no counter appended.
         */
        public String threadName;
        public int priority;
        public NamedThreadFactory(String threadName, int priority) {
            this.threadName = threadName;
            this.priority = priority;
        }
        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, threadName, priority);
        }
        public static class PriorityThread extends Thread {
            public final int priority;
            public PriorityThread(Runnable r, String name, int priority) {
                super(r, name);
                this.priority = priority;
            }
            @Override
            public void run() {
                // Process.setThreadPriority(int) affects the calling thread, so it has to run
                // inside the new thread before the task. It uses Android's priority scale, not
                // Thread.setPriority.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

    public static <T> void executeWithCallback(Executor executor, Callable<T> backgroundTask,
        ResultConsumer<T> callback) {
        // The handler is taken on the calling thread, while the callable later runs on an executor
        // thread.
        Handler handler = MainThreads.getHandler();
        CallbackTask<T> task = new CallbackTask<>(handler, backgroundTask, callback);
        executor.execute(task);
    }

    public static class CallbackTask<T> implements Runnable {
        public Callable<T> callable;
        public ResultConsumer<T> callback;
        public Handler handler;

        public CallbackTask(Handler handler, Callable<T> callable, ResultConsumer<T> callback) {
            this.callable = callable;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            T res = null;
            try {
                res = callable.call();
            } catch (Exception e) { }
            final T finalRes = res;
            final ResultConsumer<T> c = callback;
            // The callback always runs on the handler's thread, after the callable finishes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    c.accept(finalRes);
                }
            });
        }

    }

    public static <T> T callWithTimeout(ExecutorService executor, Callable<T> task, int timeoutMillis)
            throws InterruptedException {
        // Blocks the caller for up to timeoutMillis.
        final Future<T> future = executor.submit(task);
        final long timeout = timeoutMillis;
        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // A failure inside the task comes back as a RuntimeException that wraps the
            // ExecutionException.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            // A timeout is reported as an InterruptedException with the message "timeout", so
            // callers tell it apart from a real interrupt only by that message.
            throw new InterruptedException("timeout");
        }
    }
}
