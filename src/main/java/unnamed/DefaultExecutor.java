package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executor used unless another is set: a pool of four disk IO threads and a handler on the
 * main looper.
 */
public class DefaultExecutor extends ExecutorBase {
    private final Object lock = new Object();
    private final ExecutorService diskIO = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger threadId = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("disk_io_" + threadId.getAndIncrement());
            return t;
        }
    });
    private volatile Handler mainHandler;

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
