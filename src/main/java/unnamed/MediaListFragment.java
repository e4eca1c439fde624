/*
 * Timeline fragment for the video list. It inflates the video_stacks layout, takes its state
 * holder from Keys.videos(), and opens MediaViewerActivity for a chosen item. The CacheManager
 * singleton is captured at construction; once the activity exists, its premium-pending flag sets
 * the menu delegate's auto-play.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;

public class MediaListFragment extends AbstractTimelineFragment {
    public final CacheManager appSettings;

    public MediaListFragment() {
        super();
        this.appSettings = CacheManager.getInstance();
    }

    @Override
    public void handleMessage(MediaItem2 item) {
        // The scroller is built from this fragment, so the viewer receives the item's media id
        // together with the fragment's current filter mode flags.
        Intent intent = MediaViewerActivity.createScrollerForFragment(this)
                .withModeAndItem(item.getMediaId(), this.getFilterModeFlags()).getIntent();
        this.startActivity(intent);
    }

    @Override
    public void onChildEvent(int id, Bundle args) {
        super.onChildEvent(id, args);
        // The base class handles every event first. Only the surprise-me message also scrolls the
        // list back to position 0.
        if(id == R.id.message_open_surprise_me) {
            this.getListView().scrollToPosition(0, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        this.getMenuDelegate().setAutoPlay(this.appSettings.getStateFlags().isPremiumPending());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(R.layout.video_stacks, container, false);
    }

    @Override
    public Keys getStateHolder() {
        return Keys.videos();
    }

    @Override
    public String getMiTitle() {
        return null;
    }

    @Override
    public String getSideBarTitle() {
        return this.getString(R.string.sidebar_videos);
    }
}
