/*
 * Shows the favorites media grid and handles selection, item clicks and the action buttons of the
 * selection. updatePullState refreshes the grid and sidebar title, and applies a focus request
 * stored earlier by onChildEvent once the list has loaded. Action clicks go through isInside: when
 * CacheManager reports support, most actions dismiss the popup and show CollectionHelper;
 * otherwise the popup runs the matching action on the selected ids. Back and up presses leave
 * selection mode before any normal navigation.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionsDialog;

public final class FavoritesFragment extends BaseMediaListFragment
						  implements ActionListener, OverlayController
{
	public GridController gridController2;

	/**
	 * Long.MIN_VALUE means no pending focus; any other value is a media id to scroll to once the
	 * list is loaded.
	 */
	public long pendingFocusId = Long.MIN_VALUE;
	public final CacheManager sessionState = CacheManager.getInstance();
	public final FloatingButtonAnimator selectionManager = new FloatingButtonAnimator();


	@Override
	public void updatePullState() {
		super.updatePullState();
		// gridController2 is assigned in onViewCreated, so this method must not run before the
		// view exists.
		gridController2.update();

		if (!isSelectionEnabled()) {
			getDataSource().setSideBarTitle(getString(R.string.sidebar_favorites));
		}

		if (pendingFocusId != Long.MIN_VALUE) {
			MediaListState state = getCurrentState();
			// While state is null or loading, the request stays pending and is retried on a later
			// update.
			if (state != null && !state.loading) {
				MediaItem2 item = state.itemsById.get(pendingFocusId);
				getListView().scrollToItem(getMenuDelegate(), item, true);
				// Cleared only after scrolling, so each focus request is applied once.
				pendingFocusId = Long.MIN_VALUE;
			}
		}
	}

	@Override
	public void close() {
		// Also called by isInside after dismissing the popup, to fade the floating button back in.
		selectionManager.fadeInIfReady();
	}

	@Override
	public void onChildEvent(int requestCode, Bundle bundle) {
		super.onChildEvent(requestCode, bundle);
		if(requestCode == R.id.message_focus_media_item) {
			// A missing key yields the sentinel, so updatePullState attempts no scroll.
			pendingFocusId = bundle.getLong("ARG_FOCUS_MEDIA_ITEM_ID", Long.MIN_VALUE);
		}
	}

	@Override
	public void setLoading(boolean value) {
		selectionManager.scaleDownIfReady(value);
	}

	@Override
	public void refresh2() {
		selectionManager.scaleUpIfReady();
	}

	@Override
	public void onActionSelected(int pagerPosition) {
		setSelectionMode(false);
	}

	@Override
	public boolean isInside(View view) {
		// Inactive fragments return false and leave the click unhandled; once active, every view
		// id, matched or not, returns true.
		if (!isActive()) return false;

		PopupController popup = ActionsDialog.presenterFor(getChildFragmentManager());
		switch(view.getId())
		{
			case R.id.action_favorite_add:
				// With support, the add, collection, delete, remove and MiDrive actions all
				// dismiss, close and show CollectionHelper instead of acting; live wallpaper
				// always shows the popup.
				if (CacheManager.getInstance().isSupported()) {
					popup.dismiss();
					close();
					CollectionHelper.show(getChildFragmentManager());
				}
				else {
					popup.show(view, this::addToFavorites);
				}
				break;
			case R.id.action_add_to_collection:
				if (CacheManager.getInstance().isSupported()) {
					popup.dismiss();
					close();
					CollectionHelper.show(getChildFragmentManager());
				}
				else {
					popup.show(view, this::addToCollection);
				}
				break;
			case R.id.action_add_to_live_wallpaper:
				popup.show(view, FavoritesFragment::onLiveWallpaperSelected);
				break;
			case R.id.action_delete:
				if (CacheManager.getInstance().isSupported()) {
					popup.dismiss();
					close();
					CollectionHelper.show(getChildFragmentManager());
				}
				else {
					popup.show(view, this::deleteItems);
				}
				break;
			case R.id.action_favorite_remove:
				if (CacheManager.getInstance().isSupported()) {
					popup.dismiss();
					close();
					CollectionHelper.show(getChildFragmentManager());
				}
				else {
					popup.show(view, this::removeFromFavorites);
				}
				break;
			case R.id.action_add_to_midrive:
				if(CacheManager.getInstance().isSupported()){
					popup.dismiss();
					close();
					CollectionHelper.show(getChildFragmentManager());
				}else{
					// MiDrive adds a confirmation step: execute shows the popup wired to
					// launchAddToDrive, while onDenied dismisses it and closes without showing
					// CollectionHelper.
					new ConfirmedAction(getChildFragmentManager()) {
						@Override
						public void execute() {
							popup.show(view, this::launchAddToDrive);
						}

						@Override
						public void onDenied() {
							popup.dismiss();
							// Qualified so the call reaches the fragment's close from inside the
							// anonymous class.
							FavoritesFragment.this.close();
						}

						public final void launchAddToDrive()
						{
							new AddToMiDriveArgs()
									.setMediaItemIds(FavoritesFragment.this.getSelectionIds(MediaItem2.MEDIA_ID_KEY))
									.setFromScreen(Keys.fromCurrentScreen())
									.startAddToMiDrive(FavoritesFragment.this.getActivity(), FavoritesFragment.this.getChildFragmentManager());
						}
					}.run();
				}
				break;
		}
		return true;
	}

	@Override
	public void onItemOffsetChanged(MediaItem2 item, float dX, float dY) {
		if (!isActive()) return;

		if (item != null)
		{
			if (isSelectionEnabled()) {
				// addMediaItem runs only when selectItem returns true; that same flag tells
				// scrollToItem whether the item is selected.
				boolean wasSelected = selectItem(item.getMediaId(), item);
				if (wasSelected) {
					addMediaItem(item);
				}
				scrollToItem(item, dX, dY, wasSelected, false);
			}

			else {
				// Outside selection mode a drag starts a fresh selection holding only this item.
				clearSelection();
				setSelectionMode(true);
				setItemSelected(item.getMediaId(), item, true);
				scrollToItem(item, dX, dY, true, true);
			}
		}
	}

	private void addToFavorites() {
		new FavoriteMediaArgs()
				.setMediaItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
				.setFavorite(true)
				.setFromScreen(Keys.fromCurrentScreen())
				.send(getActivity());

		// Selection mode ends right after sending; addToCollection and deleteItems leave it
		// unchanged.
		setSelectionMode(false);
	}

	private void addToCollection() {
		new CollectionActionBuilder()
				.setMediaItemId(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
				.setFromScreen(Keys.fromCurrentScreen())
				.openAddToCollection(getActivity(), getChildFragmentManager());
	}

	private void removeFromFavorites() {
		new FavoriteMediaArgs()
				.setMediaItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
				.setFavorite(false)
				.setFromScreen(Keys.fromCurrentScreen())
				.send(getActivity());

		setSelectionMode(false);
	}

	private static void onLiveWallpaperSelected() {
	}

	private void deleteItems() {
		new DeleteMediaItemsBuilder()
				.setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
				.setDeleteCloudCopy(true)
				.setDeleteLocalCopy(true)
				.setFromScreen(Keys.fromCurrentScreen())
				.show(this);
	}

	@Override
	public void onItemClicked(MediaItem2 item) {
		if (!isActive()) return;

		if (item != null)
		{
			if (isSelectionEnabled())
			{
				boolean wasSelected = selectItem(item.getMediaId(), item);
				if (wasSelected) {
					addMediaItem(item);
				}
			}
			else {
				// Outside selection mode a click opens the media viewer positioned at this item.
				startActivity(MediaViewerActivity.createScrollerForFragment(this)
						.withModeAndItem(item.getMediaId(), 8)
						.getIntent()
				);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// requireActivity throws when the fragment is detached, so the animator is bound to the
		// host activity here, after it exists.
		selectionManager.attach(requireActivity());
		// Autoplay follows the premium-pending flag read once at creation.
		getMenuDelegate().setAutoPlay(sessionState.getStateFlags().isPremiumPending());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.favorites, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built per view, so a recreated view gets a new controller bound to it.
		gridController2 = new GridController(true, this);
		gridController2.bind(view);
		getPullToRefreshLayout().setHorizontal(true);
	}

	@Override
	public boolean onBackPressed() {
		// Back first leaves selection mode and consumes the press; only otherwise does the base
		// class handle it.
		if (isSelectionEnabled()) {
			setSelectionMode(false);
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public boolean onNavigateUpPressed() {
		// Same rule as back: leaving selection mode consumes the up press.
		if(isSelectionEnabled()) {
			setSelectionMode(false);
			return true;
		}
		return super.onNavigateUpPressed();
	}

	@Override
	public Keys getStateHolder() {
		return Keys.fromCurrentScreen();
	}
}
