/*
 * Base screen for the device collections list; each subclass decides how openCollection shows a
 * collection. It keeps pending collection ids, with Long.MIN_VALUE meaning none: a newly created
 * collection to scroll to once the screen is visible, and a collection to open after the media
 * viewer returns RESULT_OK. Both ids are written in onSaveInstanceState and read back in onCreate
 * through restoreState. Event-bus messages that arrive between onStart and onStop open rename or
 * add dialogs. Toolbar setup and the scroll to a created collection happen in
 * notifyListenersStart.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.sidebar.SectionRoutes;

import org.greenrobot.eventbus.ThreadMode;

public abstract class DeviceCollectionsFragment extends CollectionTipFragment implements CollectionListBinder.Listener {
	public final ActionButton newCollectionItem;
	public final he<Intent> mediaViewerLauncher;
	public CollectionListBinder presenter;

	/**
	 * Long.MIN_VALUE is the empty marker, and restoreState uses it as the default, so a bundle
	 * without the key leaves the id empty.
	 */
	public long pendingCreatedId;
	public long pendingOpenId;
	public long pendingScrollId;

	public ImagePreloader imagePreloader;

	public DeviceCollectionsFragment() {
		newCollectionItem = new ActionButton(R.layout.action_new, this::onNewCollectionClick);
		presenter = new CollectionListBinder(this);
		pendingCreatedId = Long.MIN_VALUE;
		pendingOpenId = Long.MIN_VALUE;
		pendingScrollId = Long.MIN_VALUE;

		// The launcher is created during construction, and its results are routed to
		// onMediaViewerResult.
		mediaViewerLauncher =
				ActivityResultHelper.Companion.registerFragmentResult(this, this::onMediaViewerResult);
	}

	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();

		// Tried on every start; the created id is cleared only once the collection is found in the
		// list, so a failed attempt is retried on a later start.
		this.applyPendingCreatedCollection();

		ToolbarView toolbarView = this.getToolbar();

		toolbarView.setSideBarTitle(this.getString(R.string.sidebar_device_collections));
		toolbarView.setActionButtons(this.newCollectionItem);
	}

	@Override
	public void onCreateResult(TimestampedFlag accessChange) {
		super.onCreateResult(accessChange);

		// The flag decides whether the first-collection tip appears; the timestamp is kept as the
		// pending created id, which applyPendingCreatedCollection scrolls to on a later start.
		if (accessChange.getFlag()) {
			this.showFirstCollectionTip();
		}

		this.pendingCreatedId = accessChange.getTimestamp();
	}

	public CollectionListBinder getListBinder() {
		return this.presenter;
	}

	@Override
	public void onCoverItemClicked(MediaItem7 collection, MediaItem2 mediaItem) {
		// Check to see if the fragment is attached
		if (!this.isActive()) {
			return;
		}

		// With a cover item, the collection id is remembered and the media viewer opens at that
		// item; on RESULT_OK, onMediaViewerResult opens the remembered collection. Without a cover
		// item, the collection opens at once.
		if (mediaItem != null) {
			this.pendingOpenId = collection.getItemId();

			Intent request =
					MediaViewerActivity.createScrollerForContext(this.getContext())
														 .withContainerAndInitItem(collection.getItemId(), mediaItem.getMediaId())
														 .build();

			this.mediaViewerLauncher.a(request);
		} else {
			this.openCollection(collection.getItemId());
		}
	}

	@Override
	public void onMenuClicked(View view) {
		if (!this.isActive()) {
			return;
		}

		// The menu is anchored to the clicked view's bounds and uses the same tag as the
		// per-collection menu in onRequestClicked.
		DialogUtils.show(this.getChildFragmentManager(), "TAG_MENU_DIALOG", ViewFinder.getBounds(view));
	}

	@Override
	public void onProtectedClicked() {
		if (!this.isActive()) {
			return;
		}

		this.removeFromHost(SectionRoutes.CollectionsRoutes.collectionMusicRoute());
	}

	@Override
	public void onRequestClicked(View view, MediaItem7 collection) {
		// Check to see if the fragment is attached
		if (!this.isActive()) {
			return;
		}

		CollectionMenuDialog.show(
				this.getChildFragmentManager(),
				"TAG_MENU_DIALOG",
				ViewFinder.getBounds(view),
				collection.getItemId());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null bundle on first creation leaves the constructor's Long.MIN_VALUE defaults in
		// place.
		this.restoreState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mi_collections_list, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Destroy the preloader
		if (this.imagePreloader != null) {
			this.imagePreloader.completeSubjects();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CollectionDetailsEvent collectionEvent) {
		// Show the rename dialog
		this.showCollectionDialog(collectionEvent.getCollection());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The pending ids are written here. They are read back in onCreate through
		// restoreState.
		outState.putLong("createdCollectionId", this.pendingCreatedId);
		outState.putLong("openAfterPreviewMiCollectionId", this.pendingOpenId);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Registration lasts only from onStart to onStop, so both MAIN-thread onMessageEvent
		// handlers fire only while the fragment is started.
		EventDispatcher.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EventDispatcher.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Create the preloader
		this.imagePreloader = ImagePreloader.createForListView(this.getListView());

		this.getListView().setFillExtra(Utilities.dpToPx(view.getResources(), 300.0F), false);
	}

	@Override
	public void onStart2() {
		super.onStart2();

		((ChainStep) EventTracker.observeSettings().get(Keys.startTask())).execute();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CollectionEditEvent fileEvent) {
		this.showAddToCollectionDialog(fileEvent.getCollection());
	}

	private void applyPendingCreatedCollection() {
		// While the fragment is not visible to the user the id is kept, and the scroll waits for a
		// later start.
		if (!this.getUserVisibleHint()) {
			return;
		}

		if (this.pendingCreatedId == Long.MIN_VALUE) {
			return;
		}

		if (this.openCollectionInList(this.pendingCreatedId)) {
			this.pendingCreatedId = Long.MIN_VALUE;
		}
	}

	private void onNewCollectionClick(View view) {
		this.showCreateDialog();
	}

	private UnitValue onMediaViewerResult(UpdateResult mediaViewerResult) {
		if (mediaViewerResult.getResultCode() == Activity.RESULT_OK) {
			this.openPendingPreviewCollection();
		}

		return UnitValue.INSTANCE;
	}

	private void showAddToCollectionDialog(MediaItem7 mediaObject) {
		// When the cache manager reports support, both dialogs are replaced by CollectionHelper on
		// the parent fragment manager.
		if (CacheManager.getInstance().isSupported()) {
			CollectionHelper.show(this.getFragmentManager());
			return;
		}

		// Show the collection dialog
		ConfigBuilder args = new ConfigBuilder();

		args.setCollectionId(mediaObject.getItemId());
		DeleteCollectionDialog.showDialog(this.getChildFragmentManager(), args);
	}

	private void showCollectionDialog(MediaItem7 collection) {
		if (CacheManager.getInstance().isSupported()) {
			CollectionHelper.show(this.getFragmentManager());
			return;
		}

		// Show the rename collection dialog
		RenameCollectionDialog.showRenameDialog(
				this.getChildFragmentManager(), collection.getItemId(), collection.getTitle());
	}

	public abstract void openCollection(long id);

	private void openPendingPreviewCollection() {
		// Clearing the id after opening means a second RESULT_OK does not open the same collection
		// again.
		if (this.pendingOpenId != Long.MIN_VALUE) {
			this.openCollection(this.pendingOpenId);
			this.pendingOpenId = Long.MIN_VALUE;
		}
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}

		// Get the pending created collection
		this.pendingCreatedId =
				savedInstanceState.getLong("createdCollectionId", Long.MIN_VALUE);
		this.pendingOpenId =
				savedInstanceState.getLong(
						"openAfterPreviewMiCollectionId", Long.MIN_VALUE);
	}

	/**
	 * Returns false when there is no list view or the id is not among the current items, which
	 * keeps the pending id for a later try; returns true once the scroll has been requested.
	 */
	private boolean openCollectionInList(long collectionId) {
		if (this.getListView() == null) {
			return false;
		}

		MediaItem7 previewCollection = this.getItemById(collectionId);

		if (previewCollection == null) {
			return false;
		}

		ListView listView = this.getListView();

		listView.scrollToItem(this.presenter, previewCollection, true);

		return true;
	}
}
