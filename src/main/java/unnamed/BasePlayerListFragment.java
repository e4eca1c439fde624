/*
 * Base fragment that lists the player's current playlist and answers MusicTrackBinder's state
 * questions for each row. setupList attaches a layout builder to listView that places playlist
 * items at a fixed 56 dp step, and the returned controller is handed playerHolder in onResume and
 * in onDataReady. listView, playerHolder and queueController are public fields that must be set
 * before setupList, onResume or the listener callbacks run. The fragment listens to playerHolder
 * between onResume and onPause.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.app.AppActivity;
import com.brirotix.music.player.MusicPlayerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;

public abstract class BasePlayerListFragment extends BriroTixFragment implements MusicTrackBinder.Listener {

    public ListView listView;
    public BaseStore queueController;
    public MusicPlayerStore playerHolder;

    public boolean firstLoad = true;
    /**
     * Starts as an empty controller so onResume and onDataReady can call addItem before setupList
     * has attached the real one.
     */
    public ListViewController<MusicPlayerStore> subscription = ListViewController.empty();

    @Override
    public void configureToolbar() {
        ToolbarView toolbar = getDataSource();
        toolbar.collapse();
        toolbar.setTitle(FormattedText2.ofFormat(((MusicPlayerActivity) getActivity()).getTitleText()));
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
        toolbar.reset();
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        configureToolbar();
    }

    @Override
    public boolean isPaused(AlbumItem item) {
        // Compares by identity with the current track; a finished playback also counts as paused.
        return playerHolder.getCurrentTrack() == item &&
           (playerHolder.isPaused() || playerHolder.isPlaybackComplete());
    }

    @Override
    public boolean isArtistVisible(AlbumItem item) {
        // Ignores the item, so every row shows the artist exactly when the current playlist is not
        // empty.
        return !playerHolder.getCurrentPlaylist().isEmpty();
    }

    @Override
    public boolean isNowPlaying(AlbumItem item) {
        return playerHolder.getCurrentTrack() == item && playerHolder.isPlaying();
    }

    public void setupList() {
        final int itemSpacing = Utilities.dpToPx(getResources(), 56.0F);
        final MusicTrackBinder binder = new MusicTrackBinder(this);
        subscription = listView.attachLayoutBuilder(new AnchorScrollHelper<MusicPlayerStore>() {
            @Override
            public void bindData(LayoutState target, MusicPlayerStore data) {
                // index is the running top edge; the argument list reads index, then index +=
                // itemSpacing, so each item spans old to new value, e.g. if 56 dp converts to 147
                // px the rows run 0–147, 147–294, 294–441.
                int index = 0;
                for (PlaylistItemModel item : data.getCurrentPlaylist().getItems()) {
                    target.addItem(binder, item.getPlaylist(),
                            0, index, target.config.width,
                            index += itemSpacing, 0);
                }
            }
        });
        // Scrolls to the current track only on the first setupList call, leaving later scroll
        // positions alone.
        if (firstLoad) {
            firstLoad = false;
            listView.scrollToItem(binder, playerHolder.getCurrentTrack(), false);
        }
    }

    @Override
    public void onDataReady(Notifier2 notifier) {
        super.onDataReady(notifier);
        if (notifier == playerHolder) {
            subscription.addItem(playerHolder);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is restoring its state, so a recreated screen is not tracked
        // again.
        if (!((AppActivity) getActivity()).isRestoringInstance()) {
            EventTracker.observeSettings().get(Keys.playerListScreen()).track();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playerHolder.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerHolder.addListener(this);
        subscription.addItem(playerHolder);
    }

    /**
     * Play song
     */
    @Override
    public void onTrackClicked(AlbumItem model) {
        // Clicking the track already current does nothing; otherwise a play event carrying the
        // duration and shuffle flag is sent before the item at the model's playlist index is
        // selected.
        if (playerHolder.getCurrentTrack() != model) {
            ToggleStep<ItemCountCallback> trigger = MenuActions.playAction().after(playerHolder.getDuration());
            boolean origin = playerHolder.getCurrentPlaylist().isShuffled();
            trigger.toggle(origin).send();
            int position = playerHolder.getCurrentPlaylist().indexOf(model);
            queueController.selectPlaylistItem(position, true);
        }
    }
}
