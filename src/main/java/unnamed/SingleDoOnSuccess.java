/*
 * Single operator that runs a consumer on each success value before passing it on. If the consumer
 * throws, the throwable goes through ErrorReporter.throwIfFatal and then reaches downstream as an
 * error instead of the value. Subscription and upstream errors pass straight through.
 */
package unnamed;

public final class SingleDoOnSuccess<T> extends Single<T> {

    public final Publisher3<T> source;

    public final Consumer3<? super T> consumer;

    public SingleDoOnSuccess(Publisher3<T> source, Consumer3<? super T> consumer) {
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoOnSuccessObserver(observer));
    }

    public final class DoOnSuccessObserver implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public DoOnSuccessObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            // The consumer runs first, so downstream sees the value only after the side effect
            // completes without throwing.
            try {
                consumer.accept(value);
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                downstream.onError(ex);
                // Returning here stops onSuccess from following the onError just sent.
                return;
            }

            downstream.onSuccess(value);
        }

    }

}
