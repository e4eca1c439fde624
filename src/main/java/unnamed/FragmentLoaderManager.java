package unnamed;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStore;
import androidx.loader.content.Loader;

/**
 * A fragment's LoaderManager as the app's screens use it: e(id, args, callbacks) starts a loader,
 * or reconnects the callbacks to the one that already runs under that id; g(...) starts it anew
 * and a(id) stops and drops it. It takes both the app's and androidx's callbacks.
 */
public class FragmentLoaderManager extends LoaderManagerImpl {

    /** Callbacks of a loader started through e. */
    public interface Callbacks<D> extends androidx.loader.app.LoaderManager.LoaderCallbacks<D> {
    }

    public FragmentLoaderManager(LifecycleHolder owner, ViewModelStore store) {
        super(owner, store);
    }

    public <D> Loader<D> e(int id, Bundle args, androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacks) {
        return initLoader(id, args, callbacks);
    }

    public <D> Loader<D> e(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        return initLoader(id, args, callbacks);
    }

    public <D> Loader<D> g(int id, Bundle args, androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacks) {
        return restartLoader(id, args, callbacks);
    }

    public <D> Loader<D> g(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        return restartLoader(id, args, callbacks);
    }

    /** e for callbacks that create a DataLoader: the loaders are the app's Loader classes. */
    public <D> Loader<D> e(int id, Bundle args, LoaderRegistry.Callbacks<D> callbacks) {
        return initLoader(id, args, callbacksOf(callbacks));
    }

    public <D> Loader<D> initLoader(int id, Bundle args, LoaderRegistry.Callbacks<D> callbacks) {
        return initLoader(id, args, callbacksOf(callbacks));
    }

    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderRegistry.Callbacks<D> callbacks) {
        return restartLoader(id, args, callbacksOf(callbacks));
    }

    public static <D> androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacksOf(final LoaderRegistry.Callbacks<D> callbacks) {
        return new androidx.loader.app.LoaderManager.LoaderCallbacks<D>() {
            @Override
            public Loader<D> onCreateLoader(int loaderId, Bundle loaderArgs) {
                return (Loader<D>) callbacks.onCreateLoader(loaderId, loaderArgs);
            }

            @Override
            public void onLoadFinished(Loader<D> loader, D data) {
                callbacks.onLoadFinished((DataLoader<D>) loader, data);
            }

            @Override
            public void onLoaderReset(Loader<D> loader) {
                callbacks.onLoaderReset((DataLoader<D>) loader);
            }
        };
    }

    public void a(int id) {
        destroyLoader(id);
    }
}
