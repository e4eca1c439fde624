/*
 * Abstract loader-manager API layered on the androidx one, with its own LoaderCallbacks type.
 * getInstance builds a new LoaderManagerImpl on each call from an owner that is both a
 * LifecycleHolder and a ViewModelStoreOwner, passing along that owner's ViewModelStore.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class LoaderManager extends androidx.loader.app.LoaderManager {

    public static <T extends LifecycleHolder & ViewModelStoreOwner> LoaderManager getInstance(T owner) {
        return new LoaderManagerImpl(owner, ((ViewModelStoreOwner)owner).getViewModelStore());
    }

    public interface LoaderCallbacks<D> {

        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    public abstract <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback);

    public abstract void destroyLoader(int id);

    public abstract void markForRestart();

    public abstract <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback);

    public abstract <D> Loader<D> getLoader(int id);

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
