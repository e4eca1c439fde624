package unnamed;

import android.content.Context;

/**
 * A loader handed through LoaderRegistry's callbacks; load() starts a fresh load.
 */
public class DataLoader<D> extends Loader<D> {
    public DataLoader(Context context) {
        super(context);
    }

    public void load() {
        forceLoad();
    }
}
