package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Runs a screen's state loader in the fragment's loader manager and hands each loaded state to
 * the screen; a changed filter starts the load again.
 */
public final class StateLoader<D> implements LoaderManager.LoaderCallbacks<D>, FilterModeListener {
    public final Fragment fragment;
    public final int loaderId;
    public final Supplier<Loader<D>> loaderFactory;
    public final Consumer<D> onLoaded;

    public StateLoader(Fragment fragment, int loaderId, Supplier<Loader<D>> loaderFactory, Consumer<D> onLoaded) {
        this.fragment = fragment;
        this.loaderId = loaderId;
        this.loaderFactory = loaderFactory;
        this.onLoaded = onLoaded;
    }

    public StateLoader<D> start() {
        LoaderManager.getInstance(fragment).initLoader(loaderId, null, this);
        return this;
    }

    @Override
    public void onFilterModeChanged() {
        LoaderManager.getInstance(fragment).restartLoader(loaderId, null, this);
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        return loaderFactory.get();
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        onLoaded.accept(data);
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
    }
}
