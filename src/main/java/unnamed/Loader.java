package unnamed;

import android.content.Context;

/**
 * The loaders' base: androidx's Loader, so that the app's loaders run under both its own
 * LoaderManager and the androidx one that fragments and activities hand out.
 */
public class Loader<D> extends androidx.loader.content.Loader<D> {
    public Loader(Context context) {
        super(context);
    }
}
