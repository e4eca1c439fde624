/*
 * Shows one playlist as a header pane followed by one fixed-height row per entry, with a
 * now-playing button in the toolbar. The screen listens to the playlist store and the player state
 * only between onResume and onPause, and onResume also refreshes both. Store notifications re-add
 * the playlist as data. Player notifications refresh the content and show the button only while
 * the player's current playlist is not empty. Tapping a track plays this playlist from that track;
 * selecting the header plays it shuffled. On non-tablet resources both actions also open the
 * player screen.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.brirotix.music.player.MusicPlayerActivity_;
import com.brirotix.orbic.R;

public abstract class PlaylistFragment2
        extends PullToRefreshListFragment<CachedPlaylist>
        implements MusicTrackBinder.Listener, MusicPlaylistPane.PlaylistPaneListener {

    public PlaylistStore playlistStore;
    public MusicPlayerStore playerState;
    public BaseStore actionHandler;
    public MusicRefresher nowPlayingHelper;

    /**
     * Every lookup passes this id to getOrCreatePlaylist, so the screen always resolves some
     * playlist object, even an empty one.
     */
    public long playlistId;

    /**
     * Clicks are ignored unless the screen is visible to the user. With no current track, playback
     * is resumed before the player screen opens.
     */
    public final ActionButton actionButton = new ActionButton(
            R.layout.action_now_playing,
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isVisibleToUser()) {
                        if (playerState.getCurrentTrack() == null) {
                            actionHandler.resumePlayback();
                        }
                        MusicPlayerActivity_.intentBuilderFrom(PlaylistFragment2.this)
                                .start();
                    }
                }
            });

    private String getTitleText() {
        // The title is the playlist's display name, resolved against the screen's resources.
        CachedPlaylist playlist = playlistStore.getOrCreatePlaylist(playlistId);
        return playlist.getDisplayName(getResources());
    }

    private void refreshPlayerActions() {
        refreshContent();

        // The button's visibility follows the player's current playlist, not the playlist shown
        // here.
        boolean playlistEmpty = playerState.getCurrentPlaylist().isEmpty();
        actionButton.setVisible(!playlistEmpty);
    }

    private void refreshPlaylist() {
        CachedPlaylist playlist = playlistStore.getOrCreatePlaylist(playlistId);
        addData(playlist);
    }

    private void setupActionBar() {
        ToolbarView actionBar = getToolbar();
        actionBar.setActionButtons(actionButton);
        actionBar.setTitle(FormattedText2.ofFormat(getTitleText()));
        actionBar.setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // The toolbar is set up again on every refreshViews, so the title follows later changes to
        // the playlist's name.
        setupActionBar();
    }

    @Override
    public boolean isPaused(AlbumItem ai) {
        // The item is compared by identity, so only the exact AlbumItem instance that is playing
        // counts. It counts as paused when playback is paused or has completed.
        return playerState.getCurrentTrack() == ai
                && (playerState.isPaused() || playerState.isPlaybackComplete());
    }

    @Override
    public boolean isArtistVisible(AlbumItem ai) {
        return true;
    }

    @Override
    public boolean isNowPlaying(AlbumItem ai) {
        // Uses the same identity check as isPaused and needs active playback.
        return playerState.getCurrentTrack() == ai && playerState.isPlaying();
    }

    @Override
    public void onPrepareContent() {
        Resources resources = getResources();

        // Both heights are converted from dp to pixels once per onPrepareContent and captured by
        // the renderer.
        final int headerHeight = Utilities.dpToPx(resources, 200F);
        final int rowHeight = Utilities.dpToPx(resources, 56F);

        final MusicPlaylistPane headerPane = new MusicPlaylistPane(this, getContext());
        final MusicTrackBinder contentPane = new MusicTrackBinder(this);

        CompositeListAdapter<CachedPlaylist> adapter = new CompositeListAdapter<CachedPlaylist>(getResources())
                .setDelegate(
                        new SectionRenderer<CachedPlaylist>() {
                            @Override
                            public void bindData(LayoutState state, CachedPlaylist playlist) {

                                // Header first, then one row per playlist item stacked below it.
                                state.addItem(
                                        headerPane,
                                        playlist,
                                        0,
                                        0,
                                        state.config.width,
                                        headerHeight,
                                        0);

                                // Rows stack directly below the header. For example, with
                                // headerHeight 400 and rowHeight 112, the first row spans 400 to
                                // 512 and the second 512 to 624.
                                int top = headerHeight;
                                int bottom;

                                Iterable<MusicPlaylistItemResource> items = playlist.getEntries();
                                for (MusicPlaylistItemResource item : items) {

                                    bottom = top + rowHeight;

                                    state.addItem(
                                            contentPane,
                                            item.getPlaylistState(),
                                            0,
                                            top,
                                            state.config.width,
                                            bottom,
                                            0);

                                    top = bottom;
                                }
                            }
                        })
                .enablePullToRefresh()
                .setEmptyLayoutRes(R.layout.music_playlist_empty);

        bindDataSource(adapter);
    }

    @Override
    public void onDataReady(Notifier2 notifier) {
        super.onDataReady(notifier);

        // Notifiers are matched by identity against the two stores this screen listens to.
        if (notifier == playlistStore) {
            refreshPlaylist();
        } else if (notifier == playerState) {
            refreshPlayerActions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CachedPlaylist currentPlaylist = playlistStore.getOrCreatePlaylist(playlistId);
        // A refresh of a stale playlist is requested only on first creation; a restored instance
        // skips it.
        if (savedInstanceState == null && currentPlaylist.isStale()) {
            nowPlayingHelper.update(currentPlaylist);
        }

        // The screen-view event is sent only when the host activity is not restoring its instance.
        if (!getSidebarActivity().isRestoringInstance()) {
            ((TrackedEvent) EventTracker.observeSettings()
                    .get(Keys.playlistScreen()))
                    .send();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Listeners are removed on pause, so no notifications arrive while the screen is paused.
        playlistStore.removeListener(this);
        playerState.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        playlistStore.addListener(this);
        playerState.addListener(this);

        // The refresh runs right after the listeners are added, so changes made while paused are
        // picked up.
        refreshPlaylist();
        refreshPlayerActions();
    }

    @Override
    public void onTrackClicked(AlbumItem ai) {
        // Ignored until isVisibleToUser(). The analytics event records the current shuffle setting.
        if (isVisibleToUser()) {
            ((AnalyticsEvent) (MenuActions.playAction()
                    .after(playerState.getDuration()))
                    .toggle(playerState.getCurrentPlaylist()
                            .isShuffled()))
                    .send();
            CachedPlaylist playlist = playlistStore.getOrCreatePlaylist(playlistId);
            actionHandler.playPlaylist(playlist, ai);
            // On tablet resources playback starts but the screen stays in place.
            if (!Utilities.isTabletResources(getResources())) {
                MusicPlayerActivity_.intentBuilderFrom(this)
                        .withFrom("FROM_PLAYLIST")
                        .start();
            }
        }
    }

    @Override
    public void onPlaylistSelected(CachedPlaylist playlist) {
        // Empty playlists are ignored, so no shuffle starts and no event is logged.
        if (isVisibleToUser()
                && !playlist.isEmpty()) {
            ((AnalyticsEvent) MenuActions.shufflePlayAction()
                    .toggle(true))
                    .send();
            // No start track is passed, so shuffled playback begins without a chosen item.
            actionHandler.playPlaylistShuffled(playlist, null);
            if (!Utilities.isTabletResources(getResources())) {
                MusicPlayerActivity_.intentBuilderFrom(this)
                        .start();
            }
        }
    }
}
