package unnamed;

import android.os.Bundle;

/**
 * The callbacks through which a host creates a DataLoader, receives its result and is told when
 * the loader is reset.
 */
public interface LoaderRegistry {
    interface Callbacks<D> {
        DataLoader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(DataLoader<D> loader, D data);

        void onLoaderReset(DataLoader<D> loader);
    }
}
