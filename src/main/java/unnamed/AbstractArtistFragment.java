/*
 * Shows one artist's albums and tracks in a pull-to-refresh list and starts playback from them.
 * onCreate reads the artist from artistStore with artistId, so both fields, like playerQueue and
 * playbackController, must be set before it runs. onResume registers with both stores and binds
 * their current state; onPause unregisters them. Between those calls, onDataReady routes each
 * store's notice to the matching refresh. Row clicks and shuffles are ignored while the fragment
 * is not visible to the user; otherwise they start playback through playbackController and, on
 * phones, open the player screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.music.player.MusicPlayerActivity_;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;

public abstract class AbstractArtistFragment extends PullToRefreshListFragment<ArtistEntry>
    implements MusicArtistPane.OnShuffleClickListener, AlbumLargeBinder.AlbumActionListener,
    MusicTrackBinder.Listener {

  public ArtistStore artistStore;
  public String artistId;

  public MusicPlayerStore playerQueue;
  public BaseStore playbackController;

  public MusicRefresher offlineHelper;

  /**
   * When no track is current, the last playlist is started first, so the player screen opens with
   * something loaded.
   */
  public final ActionButton nowPlayingAction = new ActionButton(R.layout.action_now_playing,
                                                                 new View.OnClickListener() {
                                                                   @Override public void onClick(
                                                                       View view) {
                                                                     if (!isVisibleToUser()) {
                                                                       return;
                                                                     }

                                                                     if (playerQueue.getCurrentTrack()
                                                                                    == null) {
                                                                       playbackController.playLastPlaylist();
                                                                     }
                                                                     MusicPlayerActivity_
                                                                         .intentBuilderFrom(
                                                                             AbstractArtistFragment.this)
                                                                         .start();
                                                                   }
                                                                 });

  private String buildTitle() {
    return artistStore.getArtist(artistId).getLocalizedName(getResources());
  }

  private void bindArtist() {
    // Runs on resume and on every artistStore notice, so the list follows the stored artist.
    addData(artistStore.getArtist(artistId));
  }

  private void updateActionButtons() {
    clearData();
    // The button shows only while the current playlist has items.
    nowPlayingAction.setVisible(!playerQueue.getCurrentPlaylist().isEmpty());
  }

  private void setupToolbar() {
    ToolbarView toolbar = getToolbar();

    toolbar.setActionButtons(nowPlayingAction);
    toolbar.setTitle(FormattedText2.ofFormat(buildTitle()));
    toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
  }

  @Override
  public void notifyListenersStart() {
    super.notifyListenersStart();
    // The toolbar is rebuilt on each start, so the title uses the artist's localized name as it
    // stands at that moment.
    setupToolbar();
  }

  // Used by the binders
  @Override
  public boolean isPaused(AlbumItem item) {
    // Compares by identity, so only the same AlbumItem instance counts, and finished playback also
    // counts as paused.
    return playerQueue.getCurrentTrack() == item
        && (playerQueue.isPaused() || playerQueue.isPlaybackComplete());
  }

  // Used by the binders
  @Override
  public boolean isArtistVisible(AlbumItem item) {
    return false;
  }

  // Used by the binders
  @Override
  public boolean isNowPlaying(AlbumItem item) {
    // Uses the same identity rule as isPaused, but is true only while the queue is actually
    // playing.
    return playerQueue.getCurrentTrack() == item && playerQueue.isPlaying();
  }

  @Override public void onPrepareContent() {
    // Row heights are fixed, in dp converted to pixels: header 200, album 80, track 56.
    final int headerHeight = Utilities.dpToPx(getResources(), 200.0F);
    final int albumHeight = Utilities.dpToPx(getResources(), 80.0F);
    final int trackHeight = Utilities.dpToPx(getResources(), 56.0F);

    final MusicArtistPane artistPane = new MusicArtistPane(this);
    final AlbumLargeBinder albumBinder = new AlbumLargeBinder(this);
    final MusicTrackBinder trackBinder = new MusicTrackBinder(this);

    final AnchorScrollHelper<ArtistEntry> entryFactory = new AnchorScrollHelper<ArtistEntry>() {
      @Override public void bindData(LayoutState state,
                                     ArtistEntry artist) {

        // Java evaluates arguments left to right, so each addItem receives the old y as its top
        // and the advanced y as its bottom. On a phone, with one album of two tracks (in dp):
        // header 0–200, album 200–280, tracks 280–336 and 336–392.
        int y = 0;
        // On tablets the artist header is not part of the list
        if (!Utilities.isTabletResources(getResources())) {
          state.addItem(artistPane, artist, 0, y, state.config.width, y += headerHeight, 0);
        }

        for (AlbumEntry album : artist.getAlbums()) {
          state.addItem(albumBinder, album, 0, y, state.config.width, y += albumHeight, 0);
          for (AlbumItemEntry track : album.getTrackEntries()) {
            state.addItem(trackBinder, track.getItem(), 0, y, state.config.width, y += trackHeight, 0);
          }
        }
      }
    };

    CompositeListAdapter adapter =
        (new CompositeListAdapter(getResources())).setDelegate(entryFactory).enablePullToRefresh().setEmptyLayoutRes(R.layout.music_artist_empty);
    // The adapter uses entryFactory to lay out the rows and shows music_artist_empty when there is
    // nothing to list.
    bindDataSource(adapter);
  }

  @Override public void onDataReady(Notifier2 source) {
    // The superclass handles the notice first, and the source is then matched by identity against
    // the two stores.
    super.onDataReady(source);
    if (source == artistStore) {
      bindArtist();
    } else if (source == playerQueue) {
      updateActionButtons();
    }
  }

  @Override public void onPlay(AlbumEntry entry) {
    if (!isVisibleToUser()) {
      return;
    }

    // On tablets the parent fragment must be a MusicLandingFragment, because the cast would fail
    // otherwise; phones navigate to the album route by store name and album name.
    if (Utilities.isTabletResources(getResources())) {
      ((MusicLandingFragment) getParentFragment()).selectAlbum(entry);
    } else {
      navigateToRoute(SectionRoutes.MusicRoutes.musicAlbumRoute(entry.getStore().getName(),
                                                         entry.getName()));
    }
  }

  @Override public void onTrackClicked(AlbumItem item) {
    if (!isVisibleToUser()) {
      return;
    }

    // The play action is logged with the queue's duration and its shuffle state before playback
    // changes them.
    ItemCountCallback logging = ((ItemCountCallback) ((ToggleStep) MenuActions.playAction().after(playerQueue.getDuration())).toggle(playerQueue.getCurrentPlaylist().isShuffled()));
    logging.send();

    // Plays the whole artist, starting at the clicked item; phones then open the player tagged
    // with "FROM_ARTIS".
    playbackController.playArtist(artistStore.getArtist(artistId), item);
    if (!Utilities.isTabletResources(getResources())) {
      MusicPlayerActivity_.intentBuilderFrom(this).withFrom("FROM_ARTIS").start();
    }
  }

  @Override public void onShuffle(AlbumEntry entry) {
    // An empty album is ignored, so no event is logged and playback does not change.
    if (!isVisibleToUser() || entry.isEmpty()) {
      return;
    }

    ItemCountCallback logging = ((ItemCountCallback) MenuActions.shufflePlayAction().toggle(true));
    logging.send();
    playbackController.playAlbumShuffled(entry, null);
    if (!Utilities.isTabletResources(getResources())) {
      MusicPlayerActivity_.intentBuilderFrom(this).start();
    }
  }

  @Override public void onShuffle(ArtistEntry album) {
    if (!isVisibleToUser() || album.isEmpty()) {
      return;
    }

    ItemCountCallback logging = ((ItemCountCallback) MenuActions.shufflePlayAction().toggle(true));
    logging.send();

    playbackController.playArtistShuffled(album, null);
    if (!Utilities.isTabletResources(getResources())) {
      MusicPlayerActivity_.intentBuilderFrom(this).start();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ArtistEntry artist = artistStore.getArtist(artistId);
    // The artist is loaded again on a fresh start only, and only while it is visible.
    if (savedInstanceState == null && artist.isVisible()) {
      offlineHelper.refreshArtist(artist);
    }
    // The screen event is not sent while the activity restores an instance, so restoring is not
    // counted as a new visit.
    if (!this.getSidebarActivity().isRestoringInstance()) {
      ((ChainStep) EventTracker.observeSettings().withKey(Keys.artistScreen())).send();
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Listeners are removed while paused, so no store notices reach a fragment that is not on
    // screen.
    artistStore.removeListener(this);
    playerQueue.removeListener(this);
  }

  @Override public void onResume() {
    super.onResume();
    artistStore.addListener(this);
    playerQueue.addListener(this);

    // Rebinding on resume picks up any changes made while the listeners were off.
    bindArtist();
    updateActionButtons();
  }
}
