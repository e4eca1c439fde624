package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds several Disposables and disposes them together; one added after dispose is disposed at once.
 */
public final class CompositeDisposable implements Disposable, TaskRunner {
    private Set<Disposable> resources;

    private volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    Set<Disposable> set = resources;
                    if (set == null) {
                        set = new HashSet<>();
                        resources = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        d.dispose();
        return false;
    }

    /** Removes d without disposing it. */
    @Override
    public boolean delete(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            Set<Disposable> set = resources;
            return set != null && set.remove(d);
        }
    }

    /** Disposes the Disposables held so far and keeps taking new ones. */
    public void clear() {
        if (disposed) {
            return;
        }
        Set<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            set = resources;
            resources = null;
        }
        if (set != null) {
            for (Disposable d : set) {
                d.dispose();
            }
        }
    }

    /** Removes d and disposes it. */
    public boolean remove(Disposable d) {
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        Set<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }
        if (set == null) {
            return;
        }
        Throwable error = null;
        for (Disposable d : set) {
            try {
                d.dispose();
            } catch (Throwable t) {
                ErrorReporter.throwIfFatal(t);
                error = error == null ? t : new CompositeException(error, t);
            }
        }
        if (error != null) {
            throw ExceptionHelper.toRuntimeException(error);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
