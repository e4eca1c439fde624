package unnamed;

/**
 * The subscriptions that a screen or loader holds while it runs: add() keeps one, clear() disposes the
 * ones kept so far and goes on taking new ones, dispose() ends them all for good.
 */
public final class Subscriptions implements Disposable {
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    public boolean add(Disposable subscription) {
        return subscriptions.add(subscription);
    }

    /** Keeps a subscription of the short-named streams (el2) as well. */
    public boolean add(el2 subscription) {
        return add(new Disposable() {
            @Override
            public boolean isDisposed() {
                return subscription.b();
            }

            @Override
            public void dispose() {
                subscription.dispose();
            }
        });
    }

    public void clear() {
        subscriptions.clear();
    }

    @Override
    public void dispose() {
        subscriptions.dispose();
    }

    @Override
    public boolean isDisposed() {
        return subscriptions.isDisposed();
    }
}
