/*
 * Turns a MaybeSource into a Single. A success value passes through and an error is forwarded. An
 * empty completion emits the default value, or a NoSuchElementException when the default is null.
 * Each subscription creates its own observer that links downstream to upstream.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class MaybeWithDefault<T> extends Single<T> {
    public final MaybeSource<T> source;
    public final T defaultValue;

    public MaybeWithDefault(MaybeSource<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> downstream) {
        source.subscribe(new MaybeWithDefaultObserver<T>(downstream, defaultValue));
    }

    public static final class MaybeWithDefaultObserver<T> implements MaybeObserver<T>, Disposable {
        public final SingleObserver<? super T> downstream;
        public final T defaultValue;

        public Disposable upstream;

        public MaybeWithDefaultObserver(SingleObserver<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe: the extra Disposable is disposed and only the
            // first upstream is kept.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // Downstream receives this wrapper, so its dispose call reaches the upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public void onComplete() {
            // Every terminal event swaps in DISPOSED first, so isDisposed reports true afterwards
            // and the upstream reference is released.
            upstream = DisposableHelper.DISPOSED;
            T v = defaultValue;
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.onError(new NoSuchElementException("The MaybeSource is empty"));
            }
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(value);
        }
    }
}
