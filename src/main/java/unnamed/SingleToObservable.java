/*
 * Adapts a MaybeSource into a Publisher. Each subscription wraps the observer in
 * ToObservableObserver, which emits a success value through DeferredScalarSubscription's complete.
 * Completion and errors are passed on unchanged, and cancelling disposes the upstream.
 */
package unnamed;

public final class SingleToObservable<T> extends Publisher<T> {

    public final MaybeSource<T> source;

    public SingleToObservable(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        source.subscribe(new ToObservableObserver<>(observer));
    }

    public static final class ToObservableObserver<T> extends DeferredScalarSubscription<T> implements SingleObserverCallback2<T> {
        public Disposable disposable;

        public ToObservableObserver(ResultObserver<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first disposable, so the downstream receives onSubscribe
            // once.
            if (DisposableHelper.validate(disposable, d)) {
                disposable = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            // disposable is set in onSubscribe, so cancel is expected only after that call.
            super.cancel();
            disposable.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T t) {
            complete(t);
        }
    }
}
