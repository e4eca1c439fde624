package unnamed;

/**
 * An at-most-one-value operator on an upstream source whose subscribeActual takes a MaybeObserver.
 */
public abstract class AbstractMaybeWithUpstream<T, R> extends SettingsSource<R> {
    public final MaybeSource<T> source;

    public AbstractMaybeWithUpstream(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(final SingleObserverCallback2<? super R> observer) {
        if (observer instanceof MaybeObserver) {
            subscribeActual((MaybeObserver<? super R>) observer);
            return;
        }
        subscribeActual(new MaybeObserver<R>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onSuccess(R value) {
                observer.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }

    public abstract void subscribeActual(MaybeObserver<? super R> observer);
}
