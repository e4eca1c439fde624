/*
 * Passes every selection query and change to the SelectableList given to the constructor, which
 * FragmentDelegate's constructor also receives. Nothing is stored here beyond that reference.
 * Counts, ids, the fragment, the selection object and the touch-intercept flag all come from the
 * tracker.
 */
package unnamed;

import java.util.List;

public abstract class SelectionBase extends FragmentDelegate {
    /**
     * Public and mutable; reassigning it redirects these methods but not the instance already
     * handed to FragmentDelegate's constructor.
     */
    public SelectableList<MediaItem2> tracker;

    public SelectionBase(SelectableList<MediaItem2> tracker) {
        super(tracker);
        this.tracker = tracker;
    }

    public boolean anyMatch(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum) {
        return tracker.isSelected(isAnyAlbum);
    }

    /**
     * Final, like selectedValuesWhere, so subclasses cannot change where these ids come from.
     */
    public final long[] getSelectedIds() {
        return this.tracker.getSelectedIds();
    }

    public long[] getSelectedIds(SelectionTracker2.KeyMapper<MediaItem2> destKey) {
        return tracker.getSelectionIds(destKey);
    }

    public long[] selectedIdsWhere(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum) {
        return tracker.selectItems(isAnyAlbum);
    }

    public final long[] selectedValuesWhere(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum,SelectionTracker2.KeyMapper<MediaItem2> delegate) {
        return tracker.selectRange(isAnyAlbum, delegate);
    }

    public List<MediaItem2> getSelectedItems() {
        return this.tracker.getItems();
    }

    public RoutedFragment getFragment() {
        return tracker.getPresenter();
    }

    public SelectionTracker2<MediaItem2> getSelection() {
        return tracker.getSelection();
    }

    public int getSelectedCount() {
        return tracker.getItemCount2();
    }

    public int getItemPosition(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum) {
        return tracker.indexOf(isAnyAlbum);
    }

    public int getItemCount() {
        return tracker.getCurrentIndex();
    }

    public boolean isEnabled() {
        return tracker.isSelectionEnabled();
    }

    public void setDisallowIntercept(boolean disallow) {
        this.tracker.requestDisallowInterceptTouchEvent(disallow);
    }

    public boolean canSelect(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum) {
        return tracker.deselectItem(isAnyAlbum);
    }

    public void setSelectionMode(boolean newState) {
        tracker.setSelectionMode(newState);
    }

    /**
     * Goes through getSelectedCount, so a subclass that overrides that method changes both.
     */
    public int getSelectionSize() {
        return getSelectedCount();
    }

    /** Turns selection mode on or off, as an action that has used the selection turns it off. */
    public void setSelectionAllowed(boolean allowed) {
        // Goes through setSelectionMode, so overriding that method also changes this one.
        setSelectionMode(allowed);
    }
}
