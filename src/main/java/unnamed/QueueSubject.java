package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * A latch that opens on completion or on an error, which it keeps in error.
 */
public final class QueueSubject extends CountDownLatch implements Consumer3<Throwable>, ThrowingRunnable {
    public Throwable error;

    public QueueSubject() {
        super(1);
    }

    @Override
    public void accept(Throwable e) {
        error = e;
        countDown();
    }

    @Override
    public void run() {
        countDown();
    }
}
