/*
 * Adapts a Publisher2 into an Observable3 by passing each subscriber straight to the source, with
 * no behaviour added.
 */
package unnamed;

public final class SourceObservable<T> extends Observable3<T> {
    public final Publisher2<? extends T> source;

    public SourceObservable(Publisher2<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> s) {
        source.subscribe(s);
    }
}
