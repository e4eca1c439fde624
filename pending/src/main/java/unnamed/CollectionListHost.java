package unnamed;

import android.content.Context;

/**
 * The screen that lists collections to pick from: it says which are picked and hears the taps.
 */
public interface CollectionListHost {
    Context getContext();

    boolean isCollectionSelected(MediaItem7 collection);

    void onCollectionClicked(MediaItem7 collection);
}
