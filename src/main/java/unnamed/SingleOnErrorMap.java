/*
 * A Single that passes subscription and success from a Publisher3 source straight through. On
 * error it first hands the throwable to errorMapper as a side effect and then forwards it. The
 * downstream gets the original error unchanged unless the mapper itself throws.
 */
package unnamed;

public final class SingleOnErrorMap<T> extends Single<T> {

    public final Consumer3<? super Throwable> errorMapper;
    public final Publisher3<T> source;

    public SingleOnErrorMap(Publisher3<T> source, Consumer3<? super Throwable> errorMapper) {
        this.source = source;
        this.errorMapper = errorMapper;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new ErrorMapObserver(observer));
    }

    public final class ErrorMapObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;

        public ErrorMapObserver(SingleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            try {
                // If the consumer throws, throwIfFatal gets the chance to rethrow fatal errors.
                // Otherwise downstream receives a CompositeException holding both the original
                // failure and the mapper failure.
                errorMapper.accept(e);
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);
        }
    }

}
