package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;

public class MediaListFragment extends BaseMessageFragment {
    /**
     * The CacheManager singleton is fetched once, when the fragment is constructed.
     */
    public final CacheManager appSettings;

    public MediaListFragment() {
        super();
        this.appSettings = CacheManager.getInstance();
    }

    @Override
    public void handleMessage(MediaItem2 item) {
        // The viewer takes the videos' flag 4 (AbstractTimelineFragment.filterModeFlags of the all-videos
        // filter, the one this list has, and VideosAltFragment's), not the list's view mode 2 (its photos).
        Intent intent = MediaViewerActivity.createScrollerForFragment(this)
                .withModeAndItem(item.getMediaId(), 4).getIntent();
        this.startActivity(intent);
    }

    @Override
    public void onChildEvent(int id, Bundle args) {
        super.onChildEvent(id, args);
        if(id == R.id.message_open_surprise_me) {
            // The surprise-me message also scrolls the list back to the first position.
            this.getListView().scrollToPosition(0, false);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setViewMode(2);
    }

    @Override
    public int getListViewId() {
        return R.id.video_stacks_year_list;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // The premium-pending flag is read once, after the activity is created; later changes are
        // not picked up here.
        this.getMenuDelegate().setAutoPlay(this.appSettings.getStateFlags().isPremiumPending());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // attachToRoot is false because the fragment's container attaches the returned view.
        return inflater.inflate(R.layout.video_stacks, container, false);
    }

    @Override
    public Keys getStateHolder() {
        return Keys.videos();
    }

    @Override
    public String getMiTitle() {
        // This screen has no Mi title.
        return null;
    }

    @Override
    public String getSideBarTitle() {
        return this.getString(R.string.sidebar_videos);
    }
}
