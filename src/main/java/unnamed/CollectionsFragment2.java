/*
 * Shows collections in a list while tracking two selections of media items, one for kind 2 and one
 * for kind 32. It redraws through invalidate() when either tracker notifies its observer or the
 * invalid flag flips. onSetupViews builds the adapter and its binders once, then on each call
 * refreshes the folders and syncs the trackers with their sources. Selections are restored in
 * onCreate and saved in onSaveInstanceState.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public abstract class CollectionsFragment2 extends CollectionsListFragment implements CommonCollectionBinder.Listener, CreateCollectionBinder.Listener {
    public boolean invalid = false;
    public ItemAdapter2 adapterManager;
    public CommonCollectionBinder viewTypeAdapter;
    public CreateCollectionBinder createAdapter;
    public final SelectionTracker2.SelectionObserver invalidator = () -> onInvalidated();
    /**
     * invalidator must stay declared above the trackers: field initializers run top to bottom, so
     * it would otherwise still be null here.
     */
    public final SelectionTracker2<MediaItem7> primaryBinder = new SelectionTracker2<>(this.invalidator);
    public final SelectionTracker2<MediaItem7> secondaryBinder = new SelectionTracker2<>(this.invalidator);

    private void onInvalidated() {
        invalidate();
    }

    /**
     * Redraws only when the value actually changes.
     */
    public final void setInvalid(boolean invalid) {
        if (this.invalid != invalid) {
            this.invalid = invalid;
            invalidate();
        }
    }

    public final boolean isInvalid() {
        return this.invalid;
    }

    @Override // unnamed.CollectionsListFragment
    public void onSetupViews() {
        super.onSetupViews();
        // The adapter and binders are created on the first call only; later calls reuse them.
        if (this.adapterManager == null) {
            ItemAdapter2 collectionsAdapter = new ItemAdapter2();
            this.adapterManager = collectionsAdapter;
            CommonCollectionBinder commonBinder = new CommonCollectionBinder(this, this);
            this.viewTypeAdapter = commonBinder;
            collectionsAdapter.registerViewType(R.id.collections_view_type_common, commonBinder);
            CreateCollectionBinder createBinder = new CreateCollectionBinder(this);
            this.createAdapter = createBinder;
            this.adapterManager.registerViewType(R.id.collections_view_type_create, createBinder);
        }
        // Without collections data the adapter keeps whatever items it already had.
        if (getCollectionsData() != null) {
            this.adapterManager.setItems(getCollectionsData().folders);
        }
        if (getPrimarySource() != null) {
            this.primaryBinder.syncWith(getPrimarySource());
        }
        if (getSecondarySource() != null) {
            this.secondaryBinder.syncWith(getSecondarySource());
        }
    }

    public final ItemAdapter2 getCollectionsAdapter() {
        return this.adapterManager;
    }

    public SelectionTracker2<MediaItem7> getDeviceFolderSelection() {
        return this.secondaryBinder;
    }

    public SelectionTracker2<MediaItem7> getCollectionSelection() {
        return this.primaryBinder;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.primaryBinder.restoreState(bundle, null);
        this.secondaryBinder.restoreState(bundle, null);
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.primaryBinder.saveState(bundle, null);
        this.secondaryBinder.saveState(bundle, null);
    }

    /**
     * Sum of both selections, e.g. 3 in primaryBinder and 2 in secondaryBinder give 5.
     */
    public final int getItemCount() {
        return this.primaryBinder.getSelectionCount() + this.secondaryBinder.getSelectionCount();
    }

    /**
     * Null, or any kind other than 2 or 32, yields false; otherwise the matching tracker is asked
     * by item id.
     */
    public final boolean dispatchItem(MediaItem7 mediaItem7) {
        if (mediaItem7 == null) {
            return false;
        }
        int kind = mediaItem7.getKind();
        if (kind == 2) {
            return this.primaryBinder.isSelected(mediaItem7.getItemId());
        }
        if (kind != 32) {
            return false;
        }
        return this.secondaryBinder.isSelected(mediaItem7.getItemId());
    }
}
