package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of the Observables that hold one value.
 */
public final class ObservableScalarXMap {
    private ObservableScalarXMap() {
    }

    /**
     * Emits one value and completes when run, unless disposed first; a fusing observer may poll
     * the value instead.
     */
    public static final class ScalarDisposable<T> extends AtomicInteger implements ResultStream<T>, Runnable {
        static final int START = 0;
        static final int FUSED = 1;
        static final int ON_NEXT = 2;
        static final int ON_COMPLETE = 3;

        final Observer<? super T> observer;

        final T value;

        public ScalarDisposable(Observer<? super T> observer, T value) {
            this.observer = observer;
            this.value = value;
        }

        @Override
        public boolean offer(T v) {
            throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public T poll() {
            if (get() == FUSED) {
                lazySet(ON_COMPLETE);
                return value;
            }
            return null;
        }

        @Override
        public boolean isEmpty() {
            return get() != FUSED;
        }

        @Override
        public void clear() {
            lazySet(ON_COMPLETE);
        }

        @Override
        public void dispose() {
            set(ON_COMPLETE);
        }

        @Override
        public boolean isDisposed() {
            return get() == ON_COMPLETE;
        }

        @Override
        public int requestFusion(int mode) {
            if ((mode & 1) != 0) {
                lazySet(FUSED);
                return 1;
            }
            return 0;
        }

        @Override
        public void run() {
            if (get() == START && compareAndSet(START, ON_NEXT)) {
                observer.onNext(value);
                if (get() == ON_NEXT) {
                    lazySet(ON_COMPLETE);
                    observer.onComplete();
                }
            }
        }
    }
}
