/*
 * A Completable that subscribes a fresh OnErrorCompleteObserver to its source for each subscriber.
 * The observer passes subscription and completion straight on, and sends each error through the
 * predicate to decide whether the downstream sees completion or the error.
 */
package unnamed;

public final class OnErrorCompleteOperator extends Completable {

    public final CompletableSource source;
    public final ThrowingPredicate<? super Throwable> predicate;

    public OnErrorCompleteOperator(CompletableSource s, ThrowingPredicate<? super Throwable> p) {
        this.source = s;
        this.predicate = p;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        OnErrorCompleteOperator.OnErrorCompleteObserver parent = new OnErrorCompleteOperator.OnErrorCompleteObserver(s);
        this.source.subscribe(parent);
    }

    public final class OnErrorCompleteObserver implements CompletableObserver {

        public final CompletableObserver downstream;

        public OnErrorCompleteObserver(CompletableObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.downstream.onSubscribe(d);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            boolean b;
            try {
                // A predicate that throws ends the stream with a CompositeException holding the
                // original error and the predicate's, after throwIfFatal has rethrown fatal ones.
                b = OnErrorCompleteOperator.this.predicate.test(e);
            } catch (Throwable throwable) {
                ErrorReporter.throwIfFatal(throwable);
                this.downstream.onError(new CompositeException(e, throwable));
                return;
            }

            // true turns the error into normal completion; false forwards the original error
            // unchanged.
            if(b) {
                this.downstream.onComplete();
            } else {
                this.downstream.onError(e);
            }

        }
    }
}
