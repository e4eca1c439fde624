/*
 * A timeline fragment for favorite media that sets view mode 3 and inflates the favorites layout.
 * A focus request arrives through onChildEvent as an item id and is held in focusMediaItemId.
 * notifyListenersStart applies it by scrolling to that item once the current list state exists and
 * has finished loading. Tapping an item opens the media viewer for that item's id in the
 * fragment's current view mode.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;

public class MediaFavoritesFragment extends PhotosTimelineFragment {
    public final CacheManager stateHolder = CacheManager.getInstance();
    /**
     * Long.MIN_VALUE means no focus request is pending.
     */
    public long focusMediaItemId = Long.MIN_VALUE;

    @Override
    public String getSideBarTitle() {
        return getString(com.brirotix.orbic.R.string.sidebar_favorites);
    }

    @Override
    public Keys getStateHolder() {
        return Keys.empty();
    }

    @Override
    public ActionBarPresenter createPresenter() {
        return new FavoritesController(this);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        // If the state is null or still loading, the id is kept and tried again on the next call.
        // It is cleared only after a scroll.
        if (focusMediaItemId != Long.MIN_VALUE) {
            MediaListState state = getCurrentState();
            if (state != null && !state.loading) {
                // Map.get returns null for an id that is not in the map, and that null is passed
                // on to scrollToItem.
                MediaItem2 item = state.itemsById.get(focusMediaItemId);
                getListView().scrollToItem(getMenuDelegate(), item, true);
                focusMediaItemId = Long.MIN_VALUE;
            }

        }
    }

    @Override
    public void handleMessage(MediaItem2 item) {
        MediaViewerIntentBuilder scroller = MediaViewerActivity.createScrollerForFragment(this);
        Intent intent = scroller.withModeAndItem(item.getMediaId(), getViewMode()).getIntent();
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setViewMode(3);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Autoplay follows the premium-pending flag read from CacheManager each time the activity
        // is created.
        getMenuDelegate().setAutoPlay(stateHolder.getStateFlags().isPremiumPending());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        return inflater.inflate(com.brirotix.orbic.R.layout.favorites, parent, false);
    }

    @Override
    public String getMiTitle() {
        return null;
    }

    @Override
    public void onChildEvent(int messageId, Bundle args) {
        super.onChildEvent(messageId, args);
        // A bundle without the key yields Long.MIN_VALUE, which leaves no focus pending.
        if (messageId == com.brirotix.orbic.R.id.message_focus_media_item) {
            focusMediaItemId = args.getLong("ARG_FOCUS_MEDIA_ITEM_ID", Long.MIN_VALUE);
        }
    }


}
