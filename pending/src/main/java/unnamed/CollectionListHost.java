package unnamed;

import android.content.Context;

/**
 * The screen that lists collections to pick from: it says which are picked and hears the taps.
 */
public interface CollectionListHost {
    Context getContext();

    boolean isCollectionSelected(MediaCollection collection);

    void onCollectionClicked(MediaCollection collection);
}
