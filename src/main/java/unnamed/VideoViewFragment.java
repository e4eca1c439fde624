package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.util.LongSparseArray;

import com.brirotix.orbic.R;

/**
 * The tablet picker's videos page: the videos three per row by month (BaseVideoStackFragment),
 * always in selection mode. Tapping a video only selects it and never opens a viewer.
 */
public class VideoViewFragment extends BaseVideoStackFragment implements SelectionParent {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_stacks_tablet, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As the photos page: selection mode from creation, no header, the parent registered last.
        setSelectionMode(true);
        setShouldLoadHeader(false);
        SelectionHelper.registerSelectionWithParent(this);
    }

    @Override
    public LongSparseArray<MediaItem2> getPhotos() {
        MediaListState state = getCurrentState();
        // Null until a list state exists.
        return state != null ? state.itemsById : null;
    }

    @Override
    public void onItemClicked(MediaItem2 item) {
        onPhotoSelected(item);
    }

    @Override
    public void onPhotoSelected(MediaItem2 item) {
        if (isActive() && item != null) {
            selectItem(item.getMediaId(), item);
        }
    }

    @Override
    public Keys getStateHolder() {
        // This page has no state key.
        return null;
    }
}
