package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * A subscriber whose latch of 1 is released by the first signal that settles it: a holds the
 * value, b the error, c the upstream. It asks the upstream for everything at once, and
 * blockingGet waits for the result.
 */
public abstract class BlockingBaseSubscriber<T> extends CountDownLatch implements FlowableSubscriber<T> {
    public T a;
    public Throwable b;
    public Subscription c;
    public volatile boolean d;

    public BlockingBaseSubscriber() {
        super(1);
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        this.c = subscription;
        // A cancel that came before the upstream is passed on to it.
        if (this.d) {
            subscription.cancel();
        } else {
            subscription.request(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    public final T blockingGet() {
        if (getCount() != 0L) {
            try {
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException e) {
                // Interrupted: the upstream is cancelled so that it does not keep running.
                this.d = true;
                Subscription s = this.c;
                if (s != null) {
                    s.cancel();
                }
                throw ExceptionHelper.toRuntimeException(e);
            }
        }
        Throwable ex = this.b;
        if (ex != null) {
            throw ExceptionHelper.toRuntimeException(ex);
        }
        return this.a;
    }
}
