package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Sets the upstream of an end observer once; a second subscription is reported with the
 * observer's class.
 */
public final class AtomicUpdater {
    private AtomicUpdater() {
    }

    public static boolean setOnce(AtomicReference<Disposable> upstream, Disposable next, Class<?> observer) {
        ObjectHelper.requireNonNull(next, "next is null");
        if (!upstream.compareAndSet(null, next)) {
            next.dispose();
            if (upstream.get() != DisposableHelper.DISPOSED) {
                RxPlugins.onError(new IllegalStateException("It is not allowed to subscribe with a(n) "
                        + observer.getName() + " multiple times."));
            }
            return false;
        }
        return true;
    }
}
