/*
 * Drives one drag of a media item over the fragment's list: a floating view follows the pointer,
 * the list can auto-scroll, and on release the item is opened, dropped, or placed at the layout
 * helper's focus position. The DragController calls startDrag, moveTo, endDrag and onCancel.
 * moveTo is also re-run from the list's scroll observer with the last stored coordinates, so the
 * position sent to the fragment stays current while the list scrolls. Every ending path calls
 * cleanup, which releases the scroller and the scroll observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

import com.brirotix.midrive.items.DragController;
import com.brirotix.ui.listview.ListView;

public class DragSession implements DragController.DragListener {
    public final OfflineDriveFragment fragment;
    public final MediaItem2 item;
    public final View dragView;
    public final ViewGroup parentView;
    public final ListView listView;
    public final PageGrid layoutHelper;
    public final EdgeAutoScroller autoScroller;
    /**
     * Four dp converted to pixels; used as the floating view's elevation while dragging.
     */
    public final int pivotOffset;
    public float dragX;
    public float dragY;
    public final Disposable scrollListener;
    public boolean dragging;

    public DragSession(OfflineDriveFragment fragment, ViewGroup parentView, View dragView, MediaItem2 item, boolean dragging, float dragX, float dragY) {
        this.fragment = fragment;
        this.parentView = parentView;
        this.dragView = dragView;
        this.item = item;
        this.pivotOffset = DisplayUtils.dpToPxContext(dragView.getContext(), 4.0F);
        this.listView = fragment.getListView();
        this.layoutHelper = fragment.getDataAdapter();
        this.autoScroller = new EdgeAutoScroller(fragment.getContext(), this::onScrollUpdate);

        // register, so we get update events whenever the list scrolls
        scrollListener = listView.addScrollPositionObserver(this::onAutoScroll);

        // The constructor's dragging argument only decides whether to start at once; the dragging
        // field itself is set by startDrag.
        if(dragging) {
            startDrag();
            moveTo(dragX, dragY);
        }
    }

    private void cleanup(boolean removeView) {
        autoScroller.dispose();
        scrollListener.dispose();
        // Sends false and Long.MIN_VALUE, unlike the true and item id that moveTo sends.
        fragment.applyUpdate(false, Long.MIN_VALUE, 0, 0, 0, false, null);
        if(removeView && dragView.getParent() != null)
            parentView.removeView(dragView);
    }

    // packs the offset as x in the high and y in the low 32 bits
    private static long getScreenOffset(View targetView) {
        int rx = targetView.getLeft();
        int ry = targetView.getTop();

        // Adds the left and top of every ancestor up to, but not including, the nearest
        // DragController, so the result is in that controller's coordinates.
        for(ViewParent screenView = targetView.getParent(); screenView instanceof View && !(screenView instanceof DragController); screenView = screenView.getParent()) {
            int x = ((View) screenView).getLeft();
            int y = ((View) screenView).getTop();
            rx = rx + x;
            ry = ry + y;
        }
        // y is masked to 32 bits so that a negative value cannot overwrite x. For example, rx 10
        // and ry -5 pack to 0x0000000AFFFFFFFB, and the unpack methods give back 10 and -5.
        return (ry & 0xFF_FF_FF_FFL) | (long) rx << 32;
    }

    private void onScrollUpdate(Integer scrollSpeedPixels) {
        listView.scrollRelativeTo(scrollSpeedPixels, false, true);
    }

    private void onAutoScroll(Integer value) {
        moveTo(dragX, dragY);
    }

    private static int unpackX(long value) {
        return (int)(value >>> 32);
    }

    private static int unpackY(long value) {
        return (int)(value & 0xFF_FF_FF_FFL);
    }

    @Override
    public void moveTo(float localX, float localY) {
        // The coordinates are stored even before dragging starts, so the scroll observer can
        // replay the last pointer position.
        dragX = localX;
        dragY = localY;

        if(!dragging) // We do not position anything before drag processing actually started
            return;

        long screenY = getScreenOffset(listView);
        int rootX = unpackX(screenY);
        int rootY = unpackY(screenY);

        // Converts pointer y to list content coordinates. With the list top at 100, scroll
        // position 500 and pointer y 150, realY is 550.
        int realY = listView.getScrollPosition() + (int)localY - rootY;
        fragment.applyUpdate(true, item.getMediaId(), item.getCropZoom(), (int)localX - rootX, realY, true, null);

        dragView.setX(localX - dragView.getPivotX());
        dragView.setY(localY - dragView.getPivotY());

        int topPadding = rootY + listView.getPaddingTop();
        int bottomPadding = rootY + listView.getHeight() - listView.getPaddingBottom();
        int leftPadding = rootX + listView.getPaddingLeft();
        int rightPadding = rootX + listView.getWidth() - listView.getPaddingRight();

        // True only while localX lies between the list's left and right inner edges. autoScroller
        // receives it together with y and the top and bottom inner edges.
        boolean isDone = leftPadding <= localX && localX < rightPadding;

        autoScroller.updateVelocity(localY, topPadding, bottomPadding, isDone);
    }

    @Override
    public void onCancel() {
        cleanup(true);
    }

    @Override
    public void startDrag() {
        // Guards against adding dragView to parentView a second time.
        if(dragging)
            return;
        dragging = true;
        parentView.addView(dragView);
        ViewPropertyAnimator transition = dragView.animate().scaleX(0.5f).scaleY(0.5f).alpha(0.9f).rotation(-10f);
        transition.translationZ((float)pivotOffset);
        transition.setDuration(350).start();
    }

    @Override
    public void endDrag() {
        long itemId = item.getMediaId();

        // A session that never started dragging is treated as a tap, so the item is opened instead
        // of moved.
        if(!dragging) {
            fragment.clearSelection();
            fragment.openItem(itemId, item, true);
            cleanup(true);
            return;
        }

        // Without a focus position there is nowhere to drop, so the view is removed at once and
        // nothing is placed.
        if(!layoutHelper.hasFocus()) {
            cleanup(true);
            return;
        }

        Analytics.trackDragItems();

        long rootOffset = getScreenOffset(listView);
        int rootX = unpackX(rootOffset);
        int rootY = unpackY(rootOffset);

        float itemX = rootX + layoutHelper.getFocusColumnStart();
        // itemX and itemY are the focus cell's position in the same coordinates as the pointer, so
        // the view animates onto that cell.
        float itemY = rootY + layoutHelper.getFocusPosition() - listView.getScrollPosition(); // Screen coordinate

        ItemRegistry2 target = fragment.getCurrentLayout();
        ItemLayoutBundle bundle = new ItemLayoutBundle();
        bundle.setMiDriveId(fragment.getMiDriveId());
        layoutHelper.placeItems(listView.getLayout(), target.pages, item, item.getCropZoom(), bundle);
        bundle.postLoad(fragment.getContext());

        fragment.setVisibleCount(target.lastPosition + 1);
        fragment.onRangeChanged(Long.MIN_VALUE, itemId);

        ViewPropertyAnimator transition = dragView.animate().x(itemX).y(itemY).scaleX(1f).scaleY(1f).alpha(1f).rotation(0f);
        transition.translationZ(0f);
        transition.withEndAction(() -> removeDraggedView(itemId));
        transition.setDuration(350).start();
        // false keeps dragView in place for the running animation; removeDraggedView takes it out
        // when the animation ends.
        cleanup(false);
    }

    public final void removeDraggedView(long itemId) {
        fragment.onRangeChanged(itemId, Long.MIN_VALUE);
        parentView.removeView(dragView);
    }
}
