/*
 * Grid fragment used as a selection child. It starts in view mode 1 with selection mode already
 * on, does not load a header and registers itself through SelectionHelper. It exposes its loaded
 * items by id and forwards picked photos to selectItem.
 */
package unnamed;

import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public class PhotoViewFragment extends PhotoStackListFragment implements SelectionParent {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_stacks, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewMode(1);
        // Selection mode is on from creation, so items can be picked without a mode switch.
        setSelectionMode(true);
        setSelectedState(false);
        setShouldLoadHeader(false);
        SelectionHelper.registerSelectionWithParent(this);
    }

    @Override
    public LongSparseArray<MediaItem2> getPhotos() {
        MediaListState state = getCurrentState();
        // Returns null when there is no current state; otherwise returns the state's items keyed
        // by id.
        return state != null ? state.itemsById : null;
    }

    @Override
    public void onPhotoSelected(MediaItem2 photo) {
        // Picks are ignored while inactive.
        if (isActive()) {
            selectItem(photo.getMediaId(), photo);
        }
    }

    @Override
    public Keys getStateHolder() {
        // No screen key is reported for this view.
        return null;
    }

}
