/*
 * Maps the single value of an upstream Maybe to a second Maybe and relays that second Maybe's
 * outcome. FlatMapMaybeObserver subscribes to the source; on success it calls mapper and
 * subscribes InnerObserver to the returned Maybe. An upstream error or empty completion goes
 * straight downstream without calling mapper. The outer observer is itself the Disposable handed
 * downstream: its AtomicReference holds the inner subscription while upstream holds the outer one,
 * and dispose cancels both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeFlatMap<T, R> extends AbstractMaybeWithUpstream<T, R> {

    public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;

    public MaybeFlatMap(MaybeSource<T> source, Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        source.subscribe(new FlatMapMaybeObserver<>(observer, mapper));
    }

    public static final class FlatMapMaybeObserver<T, R>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super R> downstream;

        public final Function<? super T, ? extends MaybeSource<? extends R>> mapper;

        public Disposable upstream;

        public FlatMapMaybeObserver(MaybeObserver<? super R> actual,
                             Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only when DisposableHelper.validate accepts d is it stored as upstream and this
            // observer passed downstream.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            // Looks only at the inner reference, which InnerObserver sets and dispose replaces.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            // The inner subscription is disposed first, then the upstream one.
            DisposableHelper.dispose(this);
            upstream.dispose();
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
            MaybeSource<? extends R> ms;

            try {
                // A mapper that throws or returns null sends the error downstream and stops;
                // ErrorReporter.throwIfFatal runs first, so any error it rethrows leaves here
                // instead of going downstream.
                ms = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null MaybeSource");
            } catch (Exception ex) {
                ErrorReporter.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            // If the downstream has disposed before mapping ended, the new Maybe is never
            // subscribed.
            if (!isDisposed()) {
                ms.subscribe(new InnerObserver());
            }
        }

        public final class InnerObserver implements MaybeObserver<R> {

            @Override
            public void onSubscribe(Disposable d) {
                // Stores the inner Disposable in the outer observer's reference, so isDisposed and
                // dispose reach it.
                DisposableHelper.setOnce(FlatMapMaybeObserver.this, d);
            }

            @Override
            public void onSuccess(R value) {
                downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        }
    }

}
