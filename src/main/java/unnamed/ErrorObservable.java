/*
 * Each subscriber receives a no-op subscription and then the stored error right away, without ever
 * getting a value.
 */
package unnamed;

/**
 * An {@link SettingsSource} which emits a {@link Throwable}.
 */
public final class ErrorObservable<T> extends SettingsSource<T> {

    public final Throwable error;

    public ErrorObservable(Throwable error) {
        this.error = error;
    }

    @Override
    public void subscribeActual(SingleObserverCallback2<? super T> observer) {
        observer.onSubscribe(NoopAuth.instance());
        observer.onError(error);
    }
}
