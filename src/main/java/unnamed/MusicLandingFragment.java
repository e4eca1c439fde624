/*
 * Shows the music library as a list of artist headers, each followed by its album rows, and on
 * tablet layouts adds a detail pane for the selected artist or album. onResume subscribes to the
 * library store and the player store, and onPause unsubscribes. onDataReady routes library changes
 * to a reload plus a detail refresh, and player changes to the now-playing button state. The
 * selection is kept as an artist name and an album name. selectArtist and selectAlbum set it, and
 * refreshDetail swaps the child detail fragment and toggles the detail, placeholder and footer
 * views. Phones navigate to routes instead, and clicks do nothing unless isPlaybackAllowed()
 * holds.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.music.player.MusicPlayerActivity_;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;
import com.brirotix.ui.sidebar.SidebarActivity;
import com.brirotix.ui.sidebar.SectionRoutes;

public abstract class MusicLandingFragment
        extends PullToRefreshListFragment2<ArtistListRoot>
        implements
        AlbumLargeBinder.AlbumActionListener,
        MusicArtistAdapter.Listener,
        MusicAlbumAdapter.Listener,
        ChallengeStatus, ItemCallback {
    /**
     * These are not assigned in this class and must be set before onCreate, which reads
     * musicLibrary and may call dataLoader.forceLoad().
     */
    public ArtistStore musicLibrary;
    public MusicPlayerStore playerState;

    public BaseStore playbackController;
    public DataLoader dataLoader;

    public MusicAlbumAdapter albumAdapter;
    public MusicArtistAdapter artistAdapter;

    public final SegmentedActionBarPresenter sidebarHeader = new SegmentedActionBarPresenter(this);

    /**
     * Now-playing toolbar button, added only on non-tablet layouts. A click does nothing unless
     * isPlaybackAllowed(); with no current track it asks playbackController to play the last
     * playlist before opening the player screen.
     */
    public final ActionButton actionButton = new ActionButton(
            R.layout.action_now_playing,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPlaybackAllowed()) return;

                    if (playerState.getCurrentTrack() == null) {
                        playbackController.playLastPlaylist();
                    }

                    MusicPlayerActivity_.intentBuilderFrom(MusicLandingFragment.this).start();
                }
            });

    public View detailContainer;

    public View placeholderView;

    public View footerView;
    /**
     * selected* hold the user's choice, where a null album name means an artist-only selection.
     * last* hold what the detail fragment currently shows, so refreshDetail replaces the fragment
     * only when the two pairs differ.
     */
    public String selectedArtistName;
    public String selectedAlbumName;
    public String lastArtistName;
    public String lastAlbumName;
    /**
     * True from onResume until the posted clearResumed runs on the next message-loop pass.
     * refreshDetail passes its negation to scrollToItem, so scrolls requested during resume pass
     * false and later ones pass true.
     */
    public boolean resumed = false;

    /**
     * These static accessors let the anonymous SectionRenderer in initAdapters read the current
     * adapters when bindData runs.
     */
    public static MusicAlbumAdapter getAlbumAdapter(MusicLandingFragment fragment) {
        return fragment.albumAdapter;
    }

    public static MusicArtistAdapter getArtistAdapter(MusicLandingFragment fragment) {
        return fragment.artistAdapter;
    }

    private boolean isResumedFlag() {
        return resumed;
    }

    private void updateActionButton() {
        // Enabled only while the current playlist has entries. Tablets also refresh the detail
        // pane, because the music bar visibility set there compares the selection with the current
        // playlist.
        actionButton.setEnabled(!playerState.getCurrentPlaylist().isEmpty());
        if (Utilities.isTabletResources(getResources())) refreshDetail();
    }

    private void setupSidebar() {
        ToolbarView dd = getToolbar();
        dd.setCustomLayout(sidebarHeader);
        dd.setSideBarTitle(getString(R.string.sidebar_music));

        if (!Utilities.isTabletResources(getResources())) {
            dd.setActionButtons(actionButton);
        }
    }

    @Override
    public boolean isSelected(AlbumEntry model) {
        // True only for an album selection: both names must be set, the model's store must match
        // the artist name and the model must match the album name. An artist-only selection never
        // marks an album.
        return selectedArtistName != null && selectedAlbumName != null &&
                model.getStore().matches(selectedArtistName) &&
                model.matchesKey(selectedAlbumName);
    }

    @Override
    public void updatePullState() {
        super.updatePullState();
        setupSidebar();
        configureSidebar();
    }

    public void initAdapters() {
        // Rows sit at absolute vertical offsets: 80 dp per artist header and 64 dp per album row,
        // converted to pixels once here. E.g. one artist with two albums gives a header at 0..80
        // and albums at 80..144 and 144..208 dp. bindData walks musicLibrary directly and does not
        // read its data argument.
        final int headerHeight = Utilities.dpToPx(getResources(), 80.0f);
        final int itemHeight = Utilities.dpToPx(getResources(), 64.0f);

        artistAdapter = new MusicArtistAdapter(this);
        albumAdapter = new MusicAlbumAdapter(this);

        setDataSource(new SectionRenderer<ArtistListRoot>() {
            @Override
            public void bindData(LayoutState state, ArtistListRoot data) {
                int start = 0;
                for (ArtistEntry store : musicLibrary.getArtistListRoot().getGroups()) {
                    state.addItem(getArtistAdapter(MusicLandingFragment.this), store, 0, start, state.config.width, start + headerHeight, 0);
                    start += headerHeight;

                    for (AlbumEntry model : store.getAlbums()) {
                        state.addItem(getAlbumAdapter(MusicLandingFragment.this), model, 0, start, state.config.width, start + itemHeight, 0);
                        start += itemHeight;
                    }
                }
            }
        });
    }

    /**
     * Needs the fragment resumed and visible to the user, and no other media fragment active in a
     * BriroTixActivity host.
     */
    public boolean isPlaybackAllowed() {
        return isResumed() && getUserVisibleHint() && !isHostFragmentActive();
    }

    public boolean isHostFragmentActive() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BriroTixActivity) {
            return ((BriroTixActivity) activity).hasActiveMediaFragment();
        }

        // Any other host activity type counts as having no active media fragment.
        return false;
    }

    // The resumed flag is set in onResume() and cleared on the next
    // pass of the message loop.
    public final void clearResumed() {
        resumed = false;
    }

    /**
     * Rebuilds the tablet detail pane from the selected names. An album is looked up, or created,
     * only when the artist resolves and an album name is set.
     */
    public final void refreshDetail() {
        ArtistEntry selectedArtist = selectedArtistName != null ? musicLibrary.getArtist(selectedArtistName) : null;
        AlbumEntry selectedAlbum = (selectedArtist != null && selectedAlbumName != null) ? selectedArtist.getOrCreateAlbum(selectedAlbumName) : null;

        // When either resolved entry reports isReady, the selection is dropped here. The code
        // below then takes the no-selection branch and the music bar is hidden.
        if ((selectedArtist != null && selectedArtist.isReady()) ||
                (selectedAlbum != null && selectedAlbum.isReady())) {
            selectedArtistName = null;
            selectedAlbumName = null;
            selectedArtist = null;
            selectedAlbum = null;
        }

        // Three states: a loaded, non-empty list with a selection shows the detail pane; a loaded,
        // non-empty list without one shows the placeholder; a list that is not loaded, or is
        // empty, hides all three views and removes the detail fragment.
        if (musicLibrary.getArtistListRoot().isLoaded() && !musicLibrary.getArtistListRoot().isEmpty()) {
            if (selectedArtistName != null) {
                if (!StringUtils.equal(selectedArtistName, lastArtistName) ||
                        !StringUtils.equal(selectedAlbumName, lastAlbumName)) {
                    lastArtistName = selectedArtistName;
                    lastAlbumName = selectedAlbumName;

                    if (selectedAlbumName != null) {
                        showDetailFragment(AlbumDetailFragment.builder().setArtistName(selectedArtistName).setAlbumName(selectedAlbumName).build());
                        // An album selection scrolls to the album row, and an artist selection
                        // scrolls to the artist header.
                        getListView().scrollToItem(albumAdapter, selectedAlbum, !isResumedFlag());
                    } else {
                        showDetailFragment(ArtistFragment.newBuilder().artistName(selectedArtistName).build());
                        getListView().scrollToItem(artistAdapter, selectedArtist, !isResumedFlag());
                    }
                }

                detailContainer.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            } else {
                removeDetailFragment();

                detailContainer.setVisibility(View.GONE);
                placeholderView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            removeDetailFragment();

            detailContainer.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        }

        // The music bar shows only when the selection names the artist and album of the current
        // playlist.
        getSidebarActivity().setMusicBarVisible(selectedArtistName != null &&
                StringUtils.equal(selectedArtistName, playerState.getCurrentPlaylist().getArtistName()) &&
                StringUtils.equal(selectedAlbumName, playerState.getCurrentPlaylist().getAlbumName()));
    }

    public final void onDataUpdated() {
        setData(musicLibrary.getArtistListRoot());
        if (Utilities.isTabletResources(getResources())) refreshDetail();
    }

    public final void removeDetailFragment() {
        // executePendingTransactions makes the removal take effect before returning. last* are
        // reset only when a fragment was found, so the next selection of the same names shows it
        // again.
        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag("detailFragment");
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
            getChildFragmentManager().executePendingTransactions();
            lastArtistName = null;
            lastAlbumName = null;
        }
    }

    public final void configureSidebar() {
        sidebarHeader.selectLeftImage(R.drawable.music_artists_title, true);
        sidebarHeader.selectRightImage(R.drawable.music_playlists_title, false);

        if (!Utilities.isTabletResources(getResources())) {
            sidebarHeader.applyCondensedStyle();
        }
    }

    public void selectAlbum(AlbumEntry model) {
        // Does nothing if this album is already selected; otherwise it stores the album's names,
        // then clears and redraws the list and refreshes the pane.
        if (!isSelected(model)) {
            selectedArtistName = model.getStore().getName();
            selectedAlbumName = model.getName();

            clearData();
            refreshDetail();
        }
    }

    public void selectArtist(ArtistEntry model) {
        if (!isArtistSelected(model)) {
            selectedArtistName = model.getName();
            // Clearing the album name switches the pane to the artist fragment and makes
            // isArtistSelected true for this artist.
            selectedAlbumName = null;

            clearData();
            refreshDetail();
        }
    }

    @Override
    public int getPlaceholderType() {
        // Returns 1024 only when the artist list is empty and not loading; otherwise it returns 0.
        if (getPullState() && !isRefreshEnabled()) {
            return 1024;
        } else {
            return 0;
        }
    }

    public final void showDetailFragment(androidx.fragment.app.AppFragment fragment) {
        // The tag must match the lookup in removeDetailFragment. Pending transactions run at once
        // so the new fragment is in place before refreshDetail scrolls the list.
        getChildFragmentManager().beginTransaction().replace(R.id.music_landing_detail, fragment, "detailFragment").commit();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onChildEvent(int id, Bundle bundle) {
        super.onChildEvent(id, bundle);
        // Child fragments request a selection through the bundle keys artistName and albumName.
        switch (id) {
            case R.id.message_open_music_album:
                selectAlbum(musicLibrary.getArtist(bundle.getString("artistName")).getOrCreateAlbum(bundle.getString("albumName")));
                break;
            case R.id.message_open_music_artist:
                selectArtist(musicLibrary.getArtist(bundle.getString("artistName")));
                break;
        }
    }

    @Override
    public void onDataReady(Notifier2 dataStore) {
        // Whichever store notifies, including one that is neither of these, the call ends with
        // clearData() and invalidate().
        if (dataStore == musicLibrary) {
            onDataUpdated();
        } else if (dataStore == playerState) {
            updateActionButton();
        }

        clearData();
        invalidate();
    }

    @Override
    public boolean isTwoFactorEnabled() {
        // Removes the playlist list route from the host and reports true.
        removeFromHostIfPresent(SectionRoutes.MusicRoutes.musicPlaylistListRoute());
        return true;
    }

    /** The artists' side of the segmented bar: this screen is already on it, so the selection stays. */
    @Override
    public boolean isRecentlyLoggedIn() {
        return false;
    }

    @Override
    public boolean getPullState() {
        return musicLibrary.getArtistListRoot().isEmpty();
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return musicLibrary.getArtistListRoot().isLoading();
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void triggerRefresh() {
        super.triggerRefresh();
        dataLoader.forceLoad();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (musicLibrary.getArtistListRoot().isSectionsEnabled()) {
            dataLoader.forceLoad();
        }

        // The analytics event is skipped while the sidebar activity restores an instance, so
        // recreating the fragment does not send it again.
        if (!getSidebarActivity().isRestoringInstance()) {
            EventTracker.observeSettings().get(Keys.musicLandingScreen()).send();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_landing, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onResume: while paused, neither store calls onDataReady.
        musicLibrary.removeListener(this);
        playerState.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared by a post to the handler, so it stays true only for the rest of this
        // message-loop pass.
        resumed = true;
        getHandler().post(this::clearResumed);

        musicLibrary.addListener(this);
        playerState.addListener(this);

        // Listeners are added first, so changes after this point are reported; this call pulls the
        // current data.
        onDataUpdated();

        updateActionButton();
    }

    @Override
    public void onShuffle(ArtistEntry model) {
        // Shuffles the artist. Tablets then select the artist in the pane, while phones open the
        // player screen unless the player reports a pending artist.
        if (isPlaybackAllowed()) {
            MenuActions.shufflePlayAction().toggle(true).send();

            playbackController.playArtistShuffled(model, null);
            if (Utilities.isTabletResources(getResources())) {
                selectArtist(model);
            } else if (!playerState.hasPendingArtist()) {
                MusicPlayerActivity_.intentBuilderFrom(MusicLandingFragment.this).start();
            }
        }
    }

    @Override
    public void onItemClick(AlbumEntry model) {
        if (isPlaybackAllowed()) {
            // Tablets show the album in the detail pane, and phones navigate to the album route.
            if (Utilities.isTabletResources(getResources())) {
                selectAlbum(model);
            } else {
                navigateToRoute(SectionRoutes.MusicRoutes.musicAlbumRoute(model.getStore().getName(), model.getName()));
            }
        }
    }

    @Override
    public boolean isArtistSelected(ArtistEntry model) {
        // True only for artist-only selections, so an album selected under the same artist does
        // not mark the artist.
        return selectedArtistName != null && selectedAlbumName == null &&
                model.matches(selectedArtistName);
    }

    @Override
    public void onArtistClick(ArtistEntry model) {
        if (isPlaybackAllowed()) {
            if (Utilities.isTabletResources(getResources())) {
                selectArtist(model);
            } else {
                navigateToRoute(SectionRoutes.MusicRoutes.musicArtistRoute(model.getName()));
            }
        }
    }
}
