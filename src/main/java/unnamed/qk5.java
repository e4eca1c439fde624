package unnamed;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * A fragment's or activity's LoaderManager as the app's screens use it: e(id, args, callbacks)
 * starts a loader, or reconnects the callbacks to the one that already runs under that id;
 * g(...) starts it anew and a(id) stops and drops it.
 */
public class qk5 extends LoaderManager {

    /** Callbacks of a loader started through e. */
    public interface a<D> extends LoaderManager.LoaderCallbacks<D> {
    }

    public final LoaderManager manager;

    public qk5(LoaderManager manager) {
        this.manager = manager;
    }

    public <D> Loader<D> e(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        return manager.initLoader(id, args, callbacks);
    }

    public <D> Loader<D> g(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        return manager.restartLoader(id, args, callbacks);
    }

    /** e for callbacks that create a DataLoader: the loaders are the app's Loader classes. */
    public <D> Loader<D> e(int id, Bundle args, final LoaderRegistry.Callbacks<D> callbacks) {
        return manager.initLoader(id, args, new LoaderManager.LoaderCallbacks<D>() {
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
        });
    }

    public void a(int id) {
        manager.destroyLoader(id);
    }

    @Override
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        return manager.initLoader(id, args, callbacks);
    }

    @Override
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        return manager.restartLoader(id, args, callbacks);
    }

    @Override
    public void destroyLoader(int id) {
        manager.destroyLoader(id);
    }

    @Override
    public <D> Loader<D> getLoader(int id) {
        return manager.getLoader(id);
    }

    @Override
    public void markForRedelivery() {
        manager.markForRedelivery();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        manager.dump(prefix, fd, writer, args);
    }

    @Override
    public boolean hasRunningLoaders() {
        return manager.hasRunningLoaders();
    }
}
