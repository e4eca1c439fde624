/*
 * A base fragment for choosing collections and device folders that items should be added to.
 * onViewCreated finds the button, the list and the pull-to-refresh views, wires the button and
 * sets up the list with a centring layout manager. Tapping a list item toggles it in one of two
 * selections, and updateViews hides the button while both selections are empty. The add button
 * passes both selections to an action builder read from the "actionBuilder" argument. It then
 * notifies a host activity that implements CollectionSelectionListener.
 */
package com.brirotix.micollection.phone.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.micollection.list.sidebar.CollectionsLayoutManager;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.PullToRefreshView;

import unnamed.CollectionsFragment2;
import unnamed.FormattedText2;
import unnamed.MediaItem2;
import unnamed.MediaItem7;
import unnamed.MiCollectionActionBuilder;
import unnamed.ScrollToggleListener;
import unnamed.Utilities;
import unnamed.ViewFinder;

public abstract class AddToMiCollectionBaseFragment extends CollectionsFragment2 {
    public BottomButtonView actionButton;
    public RecyclerView collectionList;
    public PullToRefreshView refreshView;
    public CollectionsLayoutManager layoutManager;

    /**
     * An optional callback a host activity can implement to hear that the add action has been
     * issued.
     */
    public interface CollectionSelectionListener {
        void onSelectionDone();
    }

    /**
     * Runs from onViewCreated after the views are found, so collectionList and refreshView are
     * non-null here. Pull-to-refresh routes to refreshCollections.
     */
    private void setupList() {
        layoutManager = new CollectionsLayoutManager(getContext());
        collectionList.setLayoutManager(layoutManager);
        refreshView.setRefreshCallback(() -> refreshCollections());
        ScrollToggleListener.attach(this, collectionList);
    }

    private void onAddClicked(View v) {
        // Clicks are ignored while the fragment is not resumed.
        if (!isResumed()) return;
        new MiCollectionActionBuilder(getBundleArgument("actionBuilder"))
                .setCollectionId(getCollectionSelection().getSelectedIds())
                .setDeviceFoldersIds(getDeviceFolderSelection().getSelectedIds())
                .addToMiCollection(getContext());

        // Only a host that implements the listener is told; any other host gets no callback.
        if (getActivity() instanceof CollectionSelectionListener)
            ((CollectionSelectionListener) getActivity()).onSelectionDone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.add_to_mi_collection_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        actionButton = ViewFinder.find(view, R.id.add_to_mi_collection_button);
        collectionList = ViewFinder.find(view, R.id.collection_list);
        refreshView = ViewFinder.find(view, R.id.pull_to_refresh_collections);
        AddToMiCollectionBaseFragment cb = this;
        actionButton.setOnClickListener(v -> cb.onAddClicked(v));
        setupList();
    }

    @Override
    public final void onItemClick(MediaItem7 item, MediaItem2 updatedTrack) {
        // Only kinds 2 and 32 are handled, routed to the collection and device-folder selections;
        // every other kind is ignored. When toggle returns true, the list smooth-scrolls to that
        // item's adapter position. The whole adapter is redrawn in every case.
        if (isResumed() || isInvalid()) {
            switch (item.getKind()) {
                case 2:
                    if(getCollectionSelection().toggle(item.getItemId(),item)) {
                        collectionList.smoothScrollToPosition(getCollectionsAdapter().findPositionOfId(item.getItemId()));
                    }
                    getCollectionsAdapter().notifyDataSetChanged();
                    return;
                case 32:
                    if(getDeviceFolderSelection().toggle(item.getItemId(),item)) {
                        collectionList.smoothScrollToPosition(getCollectionsAdapter().findPositionOfId(item.getItemId()));
                    }
                    getCollectionsAdapter().notifyDataSetChanged();
                    return;
            }
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // The adapter is attached on the first load only; later loads keep the same adapter.
        if(collectionList.getAdapter()==null) {
            collectionList.setAdapter(getCollectionsAdapter());
        }
    }

    @Override
    public void onDataChanged() {
        // Any data change triggers a full reload rather than an incremental update.
        reload();
    }

    @Override
    public void updateViews() {
        super.updateViews();
        // The singular string is used only when getItemCount() is exactly 1, and the plural
        // otherwise, including 0. Visibility 8 is View.GONE and 0 is View.VISIBLE, so the button
        // appears once either selection holds at least one entry.
        actionButton.setTitle(FormattedText2.ofResource(getItemCount()==1 ? R.string.add_to_micollection_add_to_button_one : R.string.add_to_micollection_add_to_button_many));
        actionButton.setVisibility(getCollectionSelection().getSelectionCount()<=0 && getDeviceFolderSelection().getSelectionCount()<=0 ? 8 : 0);
    }

    public final boolean scrollToCollection(long collectionId) {
        int adapterPosition;
        // Returns false before the view exists or when the id has no adapter position (-1); the
        // assignment runs only if the list exists. The offset is half the screen height minus 200
        // dp. On a 2000-pixel-high screen at density 2 that gives 1000 - 400 = 600 pixels from the
        // top.
        if (collectionList == null || (adapterPosition = getCollectionsAdapter().findPositionOfId(collectionId)) == -1) {
            return false;
        }
        // Places the collection a little above the middle of the screen
        layoutManager.scrollToPositionWithOffset(adapterPosition, (getResources().getDisplayMetrics().heightPixels / 2) - Utilities.dpToPx(getResources(),200.0f));
        return true;
    }

    public final boolean refreshCollections() {
        // Always reports true after starting the refresh.
        triggerRefresh();
        return true;
    }
}
