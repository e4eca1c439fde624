/*
 * Shows one album as a pull-to-refresh list with a header row and one row per track, kept in step
 * with the catalog and the player. onResume subscribes to both stores and refreshes at once,
 * onDataReady sends each later change to the matching refresh, and onPause unsubscribes. Every
 * album lookup goes through catalog by sourceId and albumId. Track and play-all clicks send a menu
 * action event, queue the album through queueHelper and open the player screen on non-tablet
 * layouts.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.brirotix.music.player.MusicPlayerActivity_;
import com.brirotix.orbic.R;

public abstract class AlbumDetailActivity extends PullToRefreshListFragment<AlbumEntry>
        implements AlbumHeaderBinder.Listener, MusicTrackBinder.Listener {

    /**
     * sourceId picks the artist in catalog and albumId the album within it; onCreate already reads
     * both, so they must be set before it runs.
     */
    public String sourceId;
    public String albumId;

    public ArtistStore catalog;
    public MusicPlayerStore playback;
    public BaseStore queueHelper;
    public MusicRefresher downloadHelper;

    /**
     * Toolbar button that opens the player screen; when the player has no current track it first
     * calls playLastPlaylist so there is something to show. Clicks are ignored while the fragment
     * is not visible to the user.
     */
    public final ActionButton actionButton = new ActionButton(
            R.layout.action_now_playing, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isVisibleToUser())
                return;

            if (playback.getCurrentTrack() == null)
                queueHelper.playLastPlaylist();

            MusicPlayerActivity_.intentBuilderFrom(AlbumDetailActivity.this).start();
        }
    });

    private String buildTitle() {
        AlbumEntry album = catalog.getArtist(sourceId)
                .getOrCreateAlbum(albumId);

        Resources res = getResources();
        return album.getLocalizedName(res);
    }

    private void refreshItems() {
        AlbumEntry album = catalog.getArtist(sourceId)
                .getOrCreateAlbum(albumId);

        addData(album);
    }

    /**
     * The button is shown only while the player's current playlist has items.
     */
    private void refreshActions() {
        clearData();

        PlaylistQueue playlist = playback.getCurrentPlaylist();
        actionButton.setVisible(!playlist.isEmpty());
    }

    /**
     * Runs from notifyListenersStart after the superclass step, which rebuilds the toolbar with
     * the album title and the now-playing button.
     */
    private void setupToolbar() {
        ToolbarView toolbar = getToolbar();
        toolbar.setActionButtons(actionButton);
        toolbar.setTitle(FormattedText2.ofFormat(buildTitle()));
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        setupToolbar();
    }

    @Override
    public boolean isPaused(AlbumItem track) {
        // Reference comparison: only the very AlbumItem instance the player holds counts as
        // current, and a finished track counts as paused.
        return playback.getCurrentTrack() == track
                && (playback.isPaused() || playback.isPlaybackComplete());
    }

    @Override
    public boolean isArtistVisible(AlbumItem track) {
        return false;
    }

    @Override
    public boolean isNowPlaying(AlbumItem track) {
        return playback.getCurrentTrack() == track
                && playback.isPlaying();
    }

    @Override
    public void onPlayAllClicked(AlbumEntry album) {
        if (!isVisibleToUser() || album.isEmpty())
            return;

        // The shuffle action event goes out with its toggle on; playAlbum then gets null instead
        // of a start track.
        MenuActions.shufflePlayAction()
                .toggle(true)
                .send();

        queueHelper.playAlbum(album, null);
        if (!Utilities.isTabletResources(getResources())) {
            MusicPlayerActivity_.intentBuilderFrom(this)
                    .start();
        }
    }

    @Override
    public void onPrepareContent() {
        // Rows get absolute pixel bounds: the header from 0 to albumHeight, then tracks stacked
        // below it, trackHeight each. If the conversions give 400 and 112 px, the third track
        // spans 624 to 736.
        int albumHeight = Utilities.dpToPx(getResources(), 200.0f);
        int trackHeight = Utilities.dpToPx(getResources(), 56.0f);

        AlbumHeaderBinder headerBinder = new AlbumHeaderBinder(this);
        MusicTrackBinder trackBinder = new MusicTrackBinder(this);

        bindDataSource(new CompositeListAdapter<AlbumEntry>(getResources())
                .setDelegate(new AnchorScrollHelper<AlbumEntry>(){
            @Override
            public void bindData(LayoutState state, AlbumEntry album) {
                state.addItem(headerBinder, album, 0, 0, state.config.width, albumHeight, 0);

                int offset = albumHeight;
                for (AlbumItemEntry trackEntry : album.getTrackEntries()) {
                    state.addItem(trackBinder, trackEntry.getItem(), 0, offset, state.config.width, offset + trackHeight, 0);
                    offset += trackHeight;
                }
            }
        }).enablePullToRefresh()
                .setEmptyLayoutRes(R.layout.music_artist_empty));
    }

    @Override
    public void onDataReady(Notifier2 notifier) {
        super.onDataReady(notifier);

        // Notifiers are told apart by identity: catalog changes re-add the album data, player
        // changes update the action button, and any other notifier only reaches the superclass.
        if (notifier == catalog)
            refreshItems();
        else if (notifier == playback)
            refreshActions();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AlbumEntry album = catalog.getArtist(sourceId)
                .getOrCreateAlbum(albumId);
        // The artist refresh starts only on a fresh creation with no saved state, and only when
        // the album reports itself complete.
        if (savedState == null && album.isComplete()) {
            downloadHelper.refreshArtist(catalog.getArtist(sourceId));
        }

        // Tracking is skipped while the host activity restores its instance, so a recreation does
        // not count as another showing of the screen.
        if (!getSidebarActivity().isRestoringInstance()) {
            EventTracker.observeSettings()
                    .get(Keys.albumScreen())
                    .track();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        catalog.addListener(this);
        playback.addListener(this);

        refreshItems();
        refreshActions();
    }

    @Override
    public void onPause() {
        super.onPause();

        catalog.removeListener(this);
        playback.removeListener(this);
    }

    @Override
    public void onTrackClicked(AlbumItem trackEntry) {
        if (!isVisibleToUser())
            return;

        // Duration and shuffle state are read before playAlbum runs, so the event carries the
        // values from before the new queue.
        MenuActions.playAction()
                .after(playback.getDuration())
                .toggle(playback.getCurrentPlaylist().isShuffled())
                .send();

        AlbumEntry album = catalog.getArtist(sourceId)
                .getOrCreateAlbum(albumId);

        queueHelper.playAlbum(album, trackEntry);
        if (!Utilities.isTabletResources(getResources())) {
            MusicPlayerActivity_.intentBuilderFrom(this)
                    .withFrom("FROM_ALBUM")
                    .start();
        }
    }
}
