/*
 * Music playlists landing screen: a pull-to-refresh list fed by PlaylistStore, plus a now-playing
 * toolbar action driven by MusicPlayerStore. The fragment listens to both stores only between
 * onResume and onPause; onDataReady then refreshes whichever part changed. On tablet resources the
 * selected playlist is shown in a child detail fragment, while on phones a click routes to a
 * separate playlist screen. selectedId and renderedId use Long.MIN_VALUE for "none", so the detail
 * fragment is replaced only when the selection really changes.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.music.player.MusicPlayerActivity_;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.util.ArrayList;
import java.util.Collections;

public abstract class MusicLandingFragment2 extends PullToRefreshListFragment2<PlaylistState> implements ChallengeStatus,
    LandingAdapter.Listener,
    ItemCallback
{
  public final SegmentedActionBarPresenter sidebarLayout = new SegmentedActionBarPresenter(this);
  public final ActionButton nowPlayingAction = new ActionButton(
      R.layout.action_now_playing,
      new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // Clicks that arrive once the fragment is inactive are ignored.
          if( !isActive() )
            return;

          // With no current track, the last playlist is started before the player screen opens.
          if( playerState.getCurrentTrack() == null )
            navigator.playLastPlaylist();

          MusicPlayerActivity_.intentBuilderFrom(MusicLandingFragment2.this).start();
        }
      });

  public PlaylistStore viewModel;
  public MusicPlayerStore playerState;
  public Refresher refresher;
  public BaseStore navigator;

  /**
   * Long.MIN_VALUE means nothing is selected; renderedId records which id the detail fragment
   * shows, so updateViews replaces it only on change.
   */
  public long selectedId = Long.MIN_VALUE;
  public long renderedId = Long.MIN_VALUE;

  /**
   * True from onResume until the posted runnable clears it on the next handler pass; its inverse
   * is passed to scrollToItem.
   */
  public boolean resumed = false;

  public View contentView;
  public View placeholderView;
  public View footerView;

  public LandingAdapter adapter;

  public static LandingAdapter getAdapter(MusicLandingFragment2 instance)
  {
    return instance.adapter;
  }

  // PREDICATES

  private boolean isJustResumed()
  {
    return resumed;
  }

  @Override
  public boolean isTwoFactorEnabled()
  {
    return false;
  }

  @Override
  public boolean getPullState()
  {
    return viewModel.getState().isEmpty();
  }

  @Override
  public boolean isPullToRefreshEnabled()
  {
    return true;
  }

  @Override
  public boolean isRefreshEnabled()
  {
    return viewModel.getState().isLoading();
  }

  @Override
  public boolean canLoadMore()
  {
    PlaylistState data = viewModel.getState();

    // Starts loadMore as a side effect and returns true only when pages remain and no load or
    // load-more is already running.
    if( !data.isCompleted() && !data.isLoading() && !data.isLoadingMore() )
    {
      refresher.loadMore();

      return true;
    }

    return false;
  }

  @Override
  public boolean isSelected(CachedPlaylist item)
  {
    return (item.getId() == selectedId);
  }

  // UTILITIES

  public void initAdapter()
  {
    // Rows are a fixed 80dp, converted to pixels once per adapter setup.
    int rowHeight = Utilities.dpToPx(getResources(), 80.0f);

    adapter = new LandingAdapter(this);

    setDataSource(new AnchorScrollHelper<PlaylistState>()
    {
      @Override
      public void bindData(LayoutState state, PlaylistState data)
      {
        ArrayList<CachedPlaylist> items = data.getItems();

        // Sorts the list returned by getItems in place with the state's comparator before laying
        // out rows.
        Collections.sort(items, PlaylistState.comparator);

        int offsetY = 0;

        for( CachedPlaylist item : items )
        {
          // Arguments are evaluated left to right, so the top edge gets the old offsetY and the
          // bottom edge the advanced one; with 80-pixel rows the third item spans 160 to 240.
          state.addItem(getAdapter(MusicLandingFragment2.this), item, 0, offsetY, state.config.width, offsetY = offsetY + rowHeight, 0);
        }
      }
    });
  }

  @Override
  public void updatePullState()
  {
    super.updatePullState();

    setupSidebar();
    refreshSidebar();
  }

  private void updateViews()
  {
    // A selected playlist that has gone stale clears the selection, so the placeholder shows
    // instead of stale detail.
    CachedPlaylist selectedItem = ((selectedId != Long.MIN_VALUE) ? viewModel.getOrCreatePlaylist(selectedId) : null);

    if( (selectedItem != null) && selectedItem.isStale() )
    {
      selectedId = Long.MIN_VALUE;
      selectedItem = null;
    }

    // Three cases: a loaded, non-empty list with a selection shows detail; without a selection it
    // shows the placeholder; otherwise everything is hidden and the detail fragment removed.
    if( viewModel.getState().isLoaded() && !viewModel.getState().isEmpty() )
    {
      if( selectedId != Long.MIN_VALUE )
      {
        if( renderedId != selectedId )
        {
          renderedId = selectedId;

          showDetailFragment(PlaylistFragment.builder().setPlaylistId(selectedId).build());

          getListView().scrollToItem(adapter, selectedItem, !isJustResumed());
        }

        contentView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
      }
      else
      {
        removeDetailFragment();

        contentView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      removeDetailFragment();

      contentView.setVisibility(View.GONE);
      placeholderView.setVisibility(View.GONE);
      footerView.setVisibility(View.GONE);
    }

    // The music bar shows only when the selected playlist is the one the player is currently on.
    getSidebarActivity().setMusicBarVisible((selectedId != Long.MIN_VALUE) && (playerState.getCurrentPlaylist().getId() == selectedId));
  }

  public final void refreshContent()
  {
    PlaylistState data = viewModel.getState();

    setData(data);

    if( Utilities.isTabletResources(getResources()) )
      updateViews();

    boolean empty = !data.isLoaded() || data.isEmpty();
    boolean loading = data.isLoading();

    // Overscroll is disabled only while an empty list is loading; the offset resets immediately
    // during loading and after a delay otherwise.
    getListView().setOverscroll(!(empty && loading), false);

    if( loading )
      resetOffset(empty);
    else
      resetOffsetDelayed();
  }

  private void updatePlayerState()
  {
    nowPlayingAction.setVisible(!playerState.getCurrentPlaylist().isEmpty());

    if( Utilities.isTabletResources(getResources()) )
      updateViews();
  }

  private void removeDetailFragment()
  {
    androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag("detailFragment");

    if( fragment != null )
    {
      getChildFragmentManager().beginTransaction().remove(fragment).commit();
      // Applies the transaction synchronously, so a later findFragmentByTag or replace sees the
      // new state.
      getChildFragmentManager().executePendingTransactions();
    }

    // Reset even when no fragment was found, so selecting the same id again re-shows its detail.
    renderedId = Long.MIN_VALUE;
  }

  public final void selectItem(CachedPlaylist item)
  {
    if( !isSelected(item) )
    {
      selectedId = item.getId();

      // Clears the list data before updateViews so rows redraw with the new selection.
      clearData();

      updateViews();
    }
  }

  private void setupSidebar()
  {
    ToolbarView toolbarView = getToolbar();

    toolbarView.setCustomLayout(sidebarLayout);
    toolbarView.setSideBarTitle(getString(R.string.sidebar_music));

    sidebarLayout.selectLeftImage(R.drawable.music_artists_title, false);
    sidebarLayout.selectRightImage(R.drawable.music_playlists_title, true);

    if( !Utilities.isTabletResources(getResources()) )
      sidebarLayout.applyCondensedStyle();
  }

  private void refreshSidebar()
  {
    sidebarLayout.selectLeftImage(R.drawable.music_artists_title, false);
    sidebarLayout.selectRightImage(R.drawable.music_playlists_title, true);

    if( !Utilities.isTabletResources(getResources()) )
      sidebarLayout.applyCondensedStyle();
  }

  private void showDetailFragment(androidx.fragment.app.AppFragment fragment)
  {
    getChildFragmentManager().beginTransaction().replace(R.id.music_landing_detail, fragment, "detailFragment").commit();
    getChildFragmentManager().executePendingTransactions();
  }

  @Override
  public int getPlaceholderType()
  {
    // Returns 1024 only when the state is loaded yet empty, and 0 otherwise.
    if( getPullState() && viewModel.getState().isLoaded() )
      return 1024;
    else
      return 0;
  }

  // EVENT HANDLERS

  @Override
  public void onItemClick(CachedPlaylist item)
  {
    if( !isActive() )
      return;

    if( Utilities.isTabletResources(getResources()) )
      selectItem(item);
    else
      removeFromHost(SectionRoutes.MusicRoutes.musicPlaylistRoute(item.getId()));
  }

  @Override
  public void onChildEvent(int requestCode, Bundle result)
  {
    super.onChildEvent(requestCode, result);

    // A child can open a playlist by sending this request code with a "playlistId" long in the
    // result bundle.
    if( requestCode == R.id.message_open_music_playlist )
      selectItem(viewModel.getOrCreatePlaylist(result.getLong("playlistId")));
  }

  @Override
  public void onDataReady(Notifier2 source)
  {
    // Only the part tied to the notifying store is refreshed, but list data is cleared and the
    // view invalidated for any source.
    if( source == viewModel )
      refreshContent();
    else if( source == playerState )
      updatePlayerState();

    clearData();

    invalidate();
  }

  @Override
  public boolean isRecentlyLoggedIn()
  {
    // Besides answering true in every case, this removes the artist list route from the host if
    // present.
    removeFromHostIfPresent(SectionRoutes.MusicRoutes.musicArtistListRoute());

    return true;
  }

  @Override
  public void triggerRefresh()
  {
    super.triggerRefresh();

    refresher.refresh();
  }

  private void clearResumed()
  {
    resumed = false;
  }

  // ACTIVITY METHODS

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    if( viewModel.getState().isStale() )
      refresher.refresh();

    // Tracking is skipped while the activity restores its instance, so a restored screen is not
    // counted again.
    if( !getSidebarActivity().isRestoringInstance() )
      EventTracker.observeSettings().get(Keys.musicLanding()).track();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.music_landing, container, false);
  }

  @Override
  public void onPause()
  {
    super.onPause();

    // Pairs with the listener registration in onResume; no store notifications arrive while the
    // fragment is paused.
    viewModel.removeListener(this);
    playerState.removeListener(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    resumed = true;

    // Clears the just-resumed flag on the next handler pass, after work triggered by this resume
    // has run.
    getHandler().post(new Runnable()
    {
      @Override
      public void run()
      {
        clearResumed();
      }
    });

    viewModel.addListener(this);
    playerState.addListener(this);

    // Redraws from current store state because changes made while paused were never delivered.
    refreshContent();
    updatePlayerState();
  }
}
