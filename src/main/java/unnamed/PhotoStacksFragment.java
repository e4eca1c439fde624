/*
 * Shows a photo timeline with the photo_stacks layout, building on PhotosTimelineFragment. After
 * the activity is created, it sets the menu delegate's auto-play from the cache manager's
 * premium-pending flag. Tapping an item opens the media viewer for that media id, using the
 * fragment's filter mode.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;

public class PhotoStacksFragment extends PhotosTimelineFragment {

    public final CacheManager mongoUtility = CacheManager.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMenuDelegate().setAutoPlay(mongoUtility.getStateFlags().isPremiumPending());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.photo_stacks, container, false);
    }

    @Override
    public Keys getStateHolder() {
        // A new Keys instance is created on each call.
        return Keys.create();
    }

    @Override
    public void handleMessage(MediaItem2 item) {
        startActivity(MediaViewerActivity.createScrollerForFragment(this)
                .withModeAndItem(item.getMediaId(), getFilterModeFlag())
                .getIntent());
    }

    @Override
    public String getSideBarTitle() {
        return getString(R.string.sidebar_photos);
    }

    @Override
    public String getMiTitle() {
        return null;
    }
}
