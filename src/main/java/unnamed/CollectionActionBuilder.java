package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

/**
 * The add-to-collection action under the names that its callers use: the selected items or
 * collection and the screen they come from, kept in the extras that MiCollectionActionBuilder
 * hands to the picker.
 */
public final class CollectionActionBuilder extends ActionArgsBuilder<CollectionActionBuilder> {
    public CollectionActionBuilder() {
        super(null);
    }

    @NonNull
    @Override
    public CollectionActionBuilder self() {
        return this;
    }

    public void openAddToCollection(@NonNull Activity activity, @NonNull FragmentManager fm) {
        new MiCollectionActionBuilder(extras).openAddToCollection(activity, fm);
    }
}
