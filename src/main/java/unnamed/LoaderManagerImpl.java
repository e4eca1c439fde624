package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The loader manager of one owner. Its loaders live in a view model of the owner's store, so they
 * outlast a configuration change; they run while the owner is started, and a result reaches the
 * callbacks only then (a result that arrives while stopped waits for the next start).
 */
public class LoaderManagerImpl extends LoaderManager {
    public final LifecycleHolder owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(LifecycleHolder owner, ViewModelStore store) {
        this.owner = owner;
        this.viewModel = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(LoaderViewModel.class);
    }

    /** Keeps the owner's loaders by id; they are destroyed when the owner goes for good. */
    public static class LoaderViewModel extends ViewModel {
        public final SparseArray<LoaderInfo<?>> loaders = new SparseArray<>();

        @Override
        public void onCleared() {
            for (int i = 0; i < loaders.size(); i++) {
                loaders.valueAt(i).destroy();
            }
            loaders.clear();
        }
    }

    /** One loader, its callbacks and the last result it gave. */
    public static class LoaderInfo<D> implements androidx.loader.content.Loader.OnLoadCompleteListener<D>, LifecycleEventObserver {
        public final int id;
        public final androidx.loader.content.Loader<D> loader;
        public androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacks;
        public Lifecycle lifecycle;
        public D data;
        public boolean hasData;
        public boolean delivered;

        public LoaderInfo(int id, androidx.loader.content.Loader<D> loader, androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacks) {
            this.id = id;
            this.loader = loader;
            this.callbacks = callbacks;
            loader.registerListener(id, this);
        }

        /** Follows the lifecycle of the owner that asked for the loader last. */
        public void attach(Lifecycle lifecycle, androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacks) {
            this.callbacks = callbacks;
            if (this.lifecycle != lifecycle) {
                if (this.lifecycle != null) {
                    this.lifecycle.removeObserver(this);
                }
                this.lifecycle = lifecycle;
                // The observer is told the owner's current state at once, which starts the loader
                // and redelivers the last result when the owner is started.
                delivered = false;
                lifecycle.addObserver(this);
            } else if (hasData && isStarted()) {
                deliver();
            }
        }

        public boolean isStarted() {
            return lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                loader.startLoading();
                if (hasData && !delivered) {
                    deliver();
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                loader.stopLoading();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this);
                lifecycle = null;
            }
        }

        @Override
        public void onLoadComplete(androidx.loader.content.Loader<D> completed, D result) {
            data = result;
            hasData = true;
            delivered = false;
            if (isStarted()) {
                deliver();
            }
        }

        public void deliver() {
            delivered = true;
            callbacks.onLoadFinished(loader, data);
        }

        /** Stops the loader for good; callbacks that had a result are told it is gone. */
        public void destroy() {
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
                lifecycle = null;
            }
            if (delivered) {
                callbacks.onLoaderReset(loader);
            }
            loader.cancelLoad();
            loader.stopLoading();
            loader.unregisterListener(this);
            loader.reset();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        return (Loader<D>) initLoader(id, args, callbacksOf(callback));
    }

    /** The app's callbacks as androidx's: their loaders are the app's Loader, which is androidx's. */
    public static <D> androidx.loader.app.LoaderManager.LoaderCallbacks<D> callbacksOf(final LoaderCallbacks<D> callbacks) {
        return new androidx.loader.app.LoaderManager.LoaderCallbacks<D>() {
            @Override
            public androidx.loader.content.Loader<D> onCreateLoader(int id, Bundle args) {
                return callbacks.onCreateLoader(id, args);
            }

            @Override
            public void onLoadFinished(androidx.loader.content.Loader<D> loader, D data) {
                callbacks.onLoadFinished((Loader<D>) loader, data);
            }

            @Override
            public void onLoaderReset(androidx.loader.content.Loader<D> loader) {
                callbacks.onLoaderReset((Loader<D>) loader);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> androidx.loader.content.Loader<D> initLoader(int id, Bundle args, androidx.loader.app.LoaderManager.LoaderCallbacks<D> callback) {
        LoaderInfo<D> info = (LoaderInfo<D>) viewModel.loaders.get(id);
        if (info == null) {
            return createLoader(id, args, callback);
        }
        info.attach(owner.getLifecycle(), callback);
        return info.loader;
    }

    public final <D> androidx.loader.content.Loader<D> createLoader(int id, Bundle args, androidx.loader.app.LoaderManager.LoaderCallbacks<D> callback) {
        LoaderInfo<D> info = new LoaderInfo<>(id, callback.onCreateLoader(id, args), callback);
        viewModel.loaders.put(id, info);
        info.attach(owner.getLifecycle(), callback);
        return info.loader;
    }

    @Override
    public void destroyLoader(int id) {
        LoaderInfo<?> info = viewModel.loaders.get(id);
        if (info != null) {
            viewModel.loaders.remove(id);
            info.destroy();
        }
    }

    /** Every loader loads again: now when started, else at its next start. */
    @Override
    public void markForRestart() {
        for (int i = 0; i < viewModel.loaders.size(); i++) {
            viewModel.loaders.valueAt(i).loader.onContentChanged();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        return (Loader<D>) restartLoader(id, args, callbacksOf(callback));
    }

    @Override
    public <D> androidx.loader.content.Loader<D> restartLoader(int id, Bundle args, androidx.loader.app.LoaderManager.LoaderCallbacks<D> callback) {
        destroyLoader(id);
        return createLoader(id, args, callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> Loader<D> getLoader(int id) {
        LoaderInfo<D> info = (LoaderInfo<D>) viewModel.loaders.get(id);
        return info != null ? (Loader<D>) info.loader : null;
    }

    /** Each loader's last result reaches its callbacks again at the owner's next start. */
    @Override
    public void markForRedelivery() {
        for (int i = 0; i < viewModel.loaders.size(); i++) {
            viewModel.loaders.valueAt(i).delivered = false;
        }
    }

    /** Whether a started loader has not yet handed its result on. */
    @Override
    public boolean hasRunningLoaders() {
        for (int i = 0; i < viewModel.loaders.size(); i++) {
            LoaderInfo<?> info = viewModel.loaders.valueAt(i);
            if (info.isStarted() && !info.delivered) {
                return true;
            }
        }
        return false;
    }

    @Override
    @Deprecated
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        for (int i = 0; i < viewModel.loaders.size(); i++) {
            LoaderInfo<?> info = viewModel.loaders.valueAt(i);
            writer.print(prefix);
            writer.print("#");
            writer.print(info.id);
            writer.print(": hasData=");
            writer.println(info.hasData);
            info.loader.dump(prefix + "  ", fd, writer, args);
        }
    }
}
