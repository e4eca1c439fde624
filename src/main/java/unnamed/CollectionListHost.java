package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * The screen that lists collections to pick from: it says which are picked and hears the taps.
 */
public interface CollectionListHost {
    Context getContext();

    boolean isCollectionSelected(MediaItem7 collection);

    void onCollectionClicked(MediaItem7 collection);

    /** The tablet's collection picker for the action that actionBuilder describes. */
    static void show(FragmentManager fm, Bundle actionBuilder) {
        CollectionListDialog.show(fm, actionBuilder);
    }
}
