package unnamed;

/**
 * Observable that delegates subscriptions to a wrapped source.
 */
public final class SourceWrapper<T> extends Observable<T> {

    public final Subscribable<T> source;

    public SourceWrapper(Subscribable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Every subscription goes straight to source; nothing is cached or shared.
        source.subscribe(observer);
    }
}
