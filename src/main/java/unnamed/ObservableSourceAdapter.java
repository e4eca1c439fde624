/*
 * Exposes a CompletableSource as a Publisher: every subscription wraps the observer in a new
 * ReactiveSubscriber and subscribes it to the source.
 */
package unnamed;

public final class ObservableSourceAdapter<T> extends Publisher<T> {

    public final CompletableSource source;

    public ObservableSourceAdapter(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        ReactiveSubscriber<T> so = new ReactiveSubscriber<>(observer);
        source.subscribe(so);
    }


}
