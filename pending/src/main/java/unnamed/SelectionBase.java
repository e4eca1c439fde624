package unnamed;

import java.util.List;

/**
 * Every method forwards to tracker. The field is public and non-final, so reassigning it redirects
 * these calls. The instance already passed to super does not change.
 */
public abstract class SelectionBase extends FragmentDelegate {
    public SelectableList<MediaItem2> tracker;

    public SelectionBase(SelectableList<MediaItem2> tracker) {
        super(tracker);
        this.tracker = tracker;
    }

    public boolean isSelected(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum) {
        return tracker.isSelected(isAnyAlbum);
    }

    /**
     * This method is final, unlike most forwarders here, so subclasses cannot change how the
     * selection array is read.
     */
    public final long[] getSelectionArray() {
        return this.tracker.getSelectionArray();
    }

    public long[] getSelectedInRange(SelectionTracker2.KeyMapper<MediaItem2> destKey) {
        return tracker.getSelectedInRange(destKey);
    }

    public long[] getSelectedPositionsOf(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum) {
        return tracker.getSelectedPositionsOf(isAnyAlbum);
    }

    /**
     * This method is final as well. It passes both the filter and the mapper straight through, in
     * that order.
     */
    public final long[] getSelectedPositionsBetween(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum,SelectionTracker2.KeyMapper<MediaItem2> delegate) {
        return tracker.getSelectedPositionsBetween(isAnyAlbum, delegate);
    }

    public List<MediaItem2> getItems() {
        return this.tracker.getItems();
    }

    public RoutedFragment getSelectionDetails() {
        return tracker.getSelectionDetails();
    }

    public SelectionTracker2<MediaItem2> getSelection() {
        return tracker.getSelection();
    }

    public int getSelectionSize() {
        return tracker.getSelectionSize();
    }

    public int getItemPosition(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum) {
        return tracker.getItemPosition(isAnyAlbum);
    }

    public int getItemCount() {
        return tracker.getItemCount();
    }

    public boolean hasSelection() {
        return tracker.hasSelection();
    }

    /**
     * Passing true asks the tracker to stop parent views intercepting touch events.
     */
    public void setDisallowIntercept(boolean disallow) {
        this.tracker.requestDisallowInterceptTouchEvent(disallow);
    }

    public boolean canSelect(SelectionTracker2.ItemFilter<MediaItem2> isAnyAlbum) {
        return tracker.canSelect(isAnyAlbum);
    }

    public void setSelectionAllowed(boolean newState) {
        tracker.setSelectionAllowed(newState);
    }
}
