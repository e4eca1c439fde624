/*
 * Adapts a SingleSource into a Single by handing each subscriber straight to the source's
 * subscribe.
 */
package unnamed;

public final class DelegatingObservable<T> extends Single<T> {

    public final SingleSource<T> source;

    public DelegatingObservable(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
