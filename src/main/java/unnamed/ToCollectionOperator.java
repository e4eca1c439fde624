/*
 * Reactive operator that gathers every upstream item into a collection and emits that collection
 * once, followed by completion, when upstream completes. subscribeActual asks the supplier for a
 * fresh collection per subscriber and subscribes upstream with a ToCollectionSubscriber, which
 * adds items in onNext and forwards disposal to upstream.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class ToCollectionOperator<T, U extends Collection<? super T>> extends SourceBackedAdapter<T, U> {

    public final Callable<U> collectionSupplier;

    public ToCollectionOperator(Subscribable<T> source, Callable<U> collectionSupplier) {
        super(source);
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(Observer<? super U> t) {
        U coll;
        // A supplier that throws or returns null ends this subscriber with an error, and upstream
        // is never subscribed.
        try {
            coll = ObjectHelper.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            EmptyDisposable.error(e, t);
            return;
        }

        source.subscribe(new ToCollectionSubscriber<>(t, coll));
    }

    public static final class ToCollectionSubscriber<T, U extends Collection<? super T>>
            implements Observer<T>, Disposable {
        public final Observer<? super U> downstream;

        public Disposable upstream;

        public U collection;


        public ToCollectionSubscriber(Observer<? super U> actual, U collection) {
            this.downstream = actual;
            this.collection = collection;
        }


        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;

                // Passes itself downstream so dispose and isDisposed act on the upstream stored
                // just above.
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
        }

        @Override
        public void onComplete() {

            U c = collection;
            // Cleared before emitting so the subscriber stops referencing the collection; an
            // onNext after completion would then fail.
            collection = null;
            downstream.onNext(c);
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            collection = null;
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            collection.add(t);
        }
    }

}
