package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;

/**
 * The large screens' videos (the videos section's alternative child): the videos three per row,
 * grouped by month, of BaseVideoStackFragment. A tap opens the viewer, or toggles the video in
 * selection mode.
 */
public final class VideosAltFragment extends BaseVideoStackFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_stacks_tablet, container, false);
    }

    @Override
    public void onItemClicked(MediaItem2 item) {
        if (!isResumed() || item == null) {
            return;
        }
        if (isSelectionEnabled()) {
            selectItem(item.getMediaId(), item);
        } else {
            startActivity(MediaViewerActivity.createScrollerForFragment(this)
                    .withModeAndItem(item.getMediaId(), 4)
                    .build());
        }
    }

    @Override
    public Keys getStateHolder() {
        return Keys.videos();
    }
}
