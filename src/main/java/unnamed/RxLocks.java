package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;

/**
 * Runs completables under a lock, so that the jobs that share it run one at a time.
 */
public final class RxLocks {

    private RxLocks() {
    }

    /**
     * Each subscription takes the lock on the subscribing thread, waits there for the completable
     * to end and releases the lock, whether it completed or failed; a failure passes on as it is.
     */
    public static Transformer4<Completable, Completable> locked(final Lock lock) {
        return upstream -> Completable.fromAction(() -> {
            final CountDownLatch done = new CountDownLatch(1);
            final AtomicReference<Throwable> failure = new AtomicReference<>();
            lock.lock();
            try {
                upstream.subscribe(done::countDown, e -> {
                    failure.set(e);
                    done.countDown();
                });
                done.await();
            } finally {
                lock.unlock();
            }
            Throwable e = failure.get();
            if (e instanceof Exception) {
                throw (Exception) e;
            } else if (e != null) {
                throw (Error) e;
            }
        });
    }
}
