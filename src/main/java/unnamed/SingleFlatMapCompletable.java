/*
 * Runs a single-value source, maps its value to a completable, and completes when that completable
 * does. One observer object serves both stages: it subscribes to the source and then to the mapped
 * completable, holding whichever upstream disposable is current so dispose reaches it. Errors from
 * either stage, or from the mapper, go to the downstream observer.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleFlatMapCompletable<T> extends Completable {

    public final Publisher3<T> source;

    public final ThrowingFunction<? super T, ? extends CompletableSource> mapper;

    public SingleFlatMapCompletable(Publisher3<T> source, ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        FlatMapCompletableObserver<T> parent = new FlatMapCompletableObserver<>(observer, mapper);
        // Downstream gets the parent before the source subscribes, so it can dispose even during
        // subscription.
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    public static final class FlatMapCompletableObserver<T>
            extends AtomicReference<Disposable>
            implements SingleObserver<T>, CompletableObserver, Disposable {

        public final CompletableObserver downstream;

        public final ThrowingFunction<? super T, ? extends CompletableSource> mapper;

        public FlatMapCompletableObserver(CompletableObserver downstream,
                                          ThrowingFunction<? super T, ? extends CompletableSource> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.replace(this, d); // the source, then the mapped completable
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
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
        public void onSuccess(T value) {
            CompletableSource cs;

            try {
                // A mapper that throws or returns null is reported through onError, except for
                // what throwIfFatal rethrows.
                cs = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                onError(ex);
                return;
            }

            // Skipped when the chain was disposed while the mapper ran, so a cancelled chain never
            // starts the completable.
            if (!isDisposed()) {
                cs.subscribe(this);
            }
        }
    }
}
