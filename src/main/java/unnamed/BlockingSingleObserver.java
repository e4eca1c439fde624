/*
 * Bridges an asynchronous single, maybe or completable source to a blocking caller through a latch
 * with a count of one. The terminal callback stores a value or error and releases the latch;
 * blockingGet waits on it, then rethrows the stored error or returns the value. dispose may come
 * before or after onSubscribe, because a flag set early makes onSubscribe dispose the upstream at
 * once.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver<T> extends CountDownLatch implements SingleObserver<T>, CompletableObserver, MaybeObserver<T> {
    public T value;
    public Throwable error;
    public Disposable upstream;
    /**
     * Volatile so that a dispose from another thread is seen by onSubscribe.
     */
    public volatile boolean disposed;

    public BlockingSingleObserver() {
        super(1);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.upstream = d;
        if (this.disposed) {
            d.dispose();
        }

    }

    public T blockingGet() {
        // Skips waiting once a terminal signal has arrived; on interruption the upstream is
        // disposed before rethrowing, so the source stops for a caller that gave up.
        if (this.getCount() != 0L) {
            try {
                BlockingHelper.verifyNonBlocking();
                this.await();
            } catch (InterruptedException e) {
                this.dispose();
                throw ExceptionHelper.toRuntimeException(e);
            }
        }

        Throwable ex = this.error;
        if (ex != null) {
            throw ExceptionHelper.toRuntimeException(ex);
        } else {
            return this.value;
        }
    }

    public T blockingGet(T defaultValue) {
        if (this.getCount() != 0L) {
            try {
                BlockingHelper.verifyNonBlocking();
                this.await();
            } catch (InterruptedException e) {
                this.dispose();
                throw ExceptionHelper.toRuntimeException(e);
            }
        }

        Throwable ex = this.error;
        if (ex != null) {
            throw ExceptionHelper.toRuntimeException(ex);
        } else {
            T result = this.value;
            // onComplete leaves value null, so a completed maybe or completable returns
            // defaultValue here.
            return result != null ? result : defaultValue;
        }
    }

    public void dispose() {
        this.disposed = true;
        Disposable s = this.upstream;
        if (s != null) {
            s.dispose();
        }

    }

    @Override
    public void onSuccess(T value) {
        this.value = value;
        this.countDown();
    }

    @Override
    public void onError(Throwable e) {
        this.error = e;
        this.countDown();
    }

    @Override
    public void onComplete() {
        this.countDown();
    }
}
