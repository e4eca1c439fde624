package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

import com.brirotix.midrive.items.DragController;
import com.brirotix.ui.listview.ListView;

/**
 * Runs one drag from construction to drop or cancel. It hides the origin view, floats dragView in
 * the container and auto-scrolls the list near its edges.
 */
public class ListDragHandler implements DragController.DragListener {
    public final OfflineDriveFragment host;
    public final ViewGroup container;

    public final View dragView; // The view being dragged, not null.
    public final int p; // The position of dragView.
    public final View targetView; // Drag destination view, may be null.
    public final View originView; // Source of the drag, may be null.
    public final ListView listView;
    public final MediaItemGridAdapter selection;
    public final PageGrid dragState;

    public float touchX;
    public float touchY;

    public final EdgeAutoScroller autoScroller;
    public final Disposable subscription;

    public ListDragHandler(
            OfflineDriveFragment host,
            ViewGroup container,
            View dragView,
            int p,
            View targetView,
            View originView,
            float x,
            float y) {
        this.host = host;
        this.container = container;
        this.dragView = dragView;
        this.p = p;
        this.targetView = targetView;
        this.originView = originView;
        this.listView = host.getListView();
        this.selection = host.getDragHelper();
        this.dragState = host.getDataAdapter();

        this.touchX = x;
        this.touchY = y;

        final ListDragHandler handler = this;

        this.autoScroller = new EdgeAutoScroller(host.getContext(),
                integer -> handler.scrollTo(integer));
        // A list scroll re-runs moveTo with the last touch point, so the hovered item follows
        // the content while the finger stays still.
        this.subscription = listView.addScrollPositionObserver(integer -> handler.relayout(integer));

        // The origin stays hidden while its copy is dragged. endDrag(true) or restoreOrigin makes
        // it visible again.
        if (originView != null) {
            originView.setVisibility(View.INVISIBLE);
        }

        // Prepare the dragging view at (x, y).
        container.addView(dragView);
        // Positioned before the lift animation starts, so the first frame is already under the
        // finger.
        moveTo(x, y);

        ViewPropertyAnimator anim = dragView.animate()
                .scaleX(0.5f)
                .scaleY(0.5f)
                .alpha(0.9f)
                .rotation(-10f);
        anim.translationZ(Utilities.dpToPxContext(dragView.getContext(), 4));
        anim.setDuration(350).start();
    }

    /**
     * Packs the view's offset relative to the enclosing DragController, x in the high and y in the
     * low 32 bits.
     */
    public static long packLocation(View view) {
        int baseX = view.getLeft();
        int baseY = view.getTop();
        ViewParent parent = view.getParent();
        // Stops at the DragController or at a parent that is not a View, so the result is in
        // DragController coordinates.
        while (parent instanceof View && !(parent instanceof DragController)) {
            View dad = (View) parent;
            baseX += dad.getLeft();
            baseY += dad.getTop();
            parent = parent.getParent();
        }

        // y is masked so a negative value does not sign-extend over x. For example, x=3 and y=-1
        // pack to 0x00000003FFFFFFFF, and unpackY returns -1.
        return (((long)baseX) << 32) | (((long)baseY) & 0xFFFFFFFFL);
    }

    public static int unpackX(long loc) {
        return (int) (loc >>> 32);
    }

    public static int unpackY(long loc) {
        return (int) (loc & 0xFFFFFFFFL);
    }

    @Override
    public void moveTo(float x, float y) {
        touchX = x;
        touchY = y;
        long origin = packLocation(listView);
        int xList = unpackX(origin);
        int yList = unpackY(origin);
        // Figure out if we're over the action target view.
        boolean overTarget = false;
        if (targetView != null) {
            long baseXy = packLocation(targetView);
            int baseX = unpackX(baseXy);
            int baseY = unpackY(baseXy);
            int dx = targetView.getWidth();
            int dy = targetView.getHeight();
            // The test is half-open: the right and bottom edges count as outside.
            overTarget = (((baseX <= x) && (x < baseX + dx) &&
                    (baseY <= y) && (y < baseY + dy)));
            targetView.setActivated(overTarget);
        }

        int col, row;
        Long afterId = null;
        MediaItem2 item = null;
        if (overTarget) {
            col = (int) x - xList; // X relative to the list view
            // The row is in content coordinates because the scroll position is added.
            row = (int) listView.getScrollPosition() + (int) y - yList;
        } else {
            // Locate an item in the list we're over.
            item = findItemAt(x - xList, y - yList);
            col = (int) x - xList;
            row = (int) listView.getScrollPosition() + (int) y - yList;
            if (item != null) afterId = item.getMediaId();
        }
        // The first argument is true while dragging; endDrag sends false with zeros. The flag
        // before afterId is true only when over neither the target nor an item.
        host.applyUpdate(true, Long.MIN_VALUE, p, col, row, !overTarget && item == null, afterId);

      // Places the view so that its pivot sits under the finger.
      dragView.setX(x - dragView.getPivotX());
      dragView.setY(y - dragView.getPivotY());

        // Scroll the list as the finger reaches the top or bottom, only while over the list and
        // not over the target view.
        int top = yList + listView.getPaddingTop();
        int bottom = yList + listView.getHeight() - listView.getPaddingBottom();
        int left = xList + listView.getPaddingLeft();
        int right = xList + listView.getWidth() - listView.getPaddingRight();
        boolean overList = (left <= x) && (x < right);
        // Auto-scroll is off over the target or outside the list's padded horizontal bounds.
        autoScroller.updateVelocity(y, top, bottom, overList && !overTarget);
    }

    @Override
    public void onCancel() {
        endDrag(true);
    }

    @Override
    public void startDrag() {}

    @Override
    public void endDrag() {
        ItemRegistry2 reg = host.getItemRegistry();
        Long selected = selection.getSingleSelectedId();
        MediaItem2 media = null;
        // If the selected id has no item in the registry, the drop falls through to the focus or
        // fallback path below.
        if (selected != null) media = reg.itemsById.get(selected.longValue());
        if (media != null) {
            // A selected item was dropped: route a text card built from it.
            endDrag(true);
            FragmentSpec spec = FragmentRouter.forMonitor(ActionMessageFactory.create(4,
                    new TextCardArguments()
                            .setDriveId(host.getMiDriveId())
                            .setDriveItemIds(media.getMediaId())
                            .setTitle(media.getTitle())
                            .setText(media.getDescription())
                            .build()));
            host.removeFromHost(spec);
            return;
        }

        // Otherwise, if the data adapter has a focus, create a new card placed there.
        float newPosX, newPosY;
        // When noAction is true, the view animates back to its origin at scale 1.
        boolean noAction = !dragState.hasFocus();
        if (!noAction) {
            long origin = packLocation(listView);
            int xAction = unpackX(origin);
            int yAction = unpackY(origin);
            newPosX = xAction + dragState.getFocusColumnStart();
            // Converts the focus position from content to screen coordinates by subtracting the
            // scroll.
            newPosY = yAction + dragState.getFocusPosition() - listView.getScrollPosition();
            AddTextCardAction action = new AddTextCardAction();
            action.setOwnerId(host.getMiDriveId());
            dragState.placeAfter(listView.getLayout(), reg.pages, p, action);
            FragmentSpec actionSpec = FragmentRouter.forMonitor(ActionMessageFactory.create(3, action.getBundle()));
            host.removeFromHost(actionSpec);
        } else {
            // Just fallback, let the drag item animate back to where it came from.
            if (originView == null) {
                endDrag(true);
                return;
            }
            long origin = packLocation(originView);
            newPosX = unpackX(origin);
            newPosY = unpackY(origin);
        }

        // Now animate the dragging item to the target location and remove it.
        animateToPosition(newPosX, newPosY, noAction);
        // false keeps dragView attached so the animation can run; restoreOrigin removes it when
        // the animation ends.
        endDrag(false);
    }

    public final void animateToPosition(float newPosX, float newPosY, boolean actionAnim) {
        // Stops the lift animation so it does not fight the drop animation.
        dragView.animate().cancel();

        float scale;
        if (!actionAnim) {
            // Shrinks the view to the slot width. For example, a slot of 120 with a view width of
            // 240 gives a scale of 0.5.
            scale = (float)dragState.getPosition(p) / dragView.getWidth();
        } else {
            scale = 1f;
        }

      // Scaling happens about the pivot, so the top-left shifts by (scale-1)*pivot. With scale 0.5
      // and pivotX 120, dx is -60.
      float dx = (scale - 1f) * dragView.getPivotX();
      float dy = (scale - 1f) * dragView.getPivotY();

        ViewPropertyAnimator anim = dragView.animate()
                .x(newPosX + dx)
                .y(newPosY + dy)
                .scaleX(scale)
                .scaleY(scale)
                .alpha(1f)
                .rotation(0f);
        anim.translationZ(0);
        anim.withEndAction(() -> restoreOrigin())
        .setDuration(350).start();
    }

    /**
     * Always stops scrolling and observation. With clearOrigin false, removing the view is left to
     * restoreOrigin.
     */
    public final void endDrag(boolean clearOrigin) {
        autoScroller.dispose();
        subscription.dispose();
        host.applyUpdate(false, Long.MIN_VALUE, 0, 0, 0, false, null);
        if (clearOrigin) {
            if (dragView.getParent() != null) container.removeView(dragView);
            if (originView != null) originView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return The MediaItem2 at the relative position (x, y), or null if none.
     */
    public final MediaItem2 findItemAt(float x, float y) {
        final int n = listView.getChildCount();
        for(int i = 0; i < n; i++) {
            ListItemHolder pos = listView.getItemParams(i);
            Object item = pos.getData();
            // Only holders whose saveState() is true and that carry a MediaItem2 are hit-tested.
            if (pos.saveState() && (item instanceof MediaItem2)) {
                // Hit-test this item, require the finger to be in the middle 80% of the height.
                View itemView = listView.getChildAt(i);
                // For example, with a height of 200, ytol is 20, so y must fall within 20 to 180
                // past the item's start.
                float ytol = itemView.getHeight() * 0.10f;
                float top = itemView.getX();
                float left = itemView.getY();
                float right = top + itemView.getWidth();
                float bottom = left + itemView.getHeight();
                if ((top <= x) && (x < right) && (left+ytol <= y) && (y <= bottom-ytol)) {
                    return (MediaItem2) item;
                }
            }
        }
        return null;
    }

    /**
     * Runs as the end action of the drop animation.
     */
    public final void restoreOrigin() {
        container.removeView(dragView);

        if (originView != null)
            originView.setVisibility(View.VISIBLE);
    }

    public final void scrollTo(Integer integer) {
        listView.scrollRelativeTo(integer, false, true);
    }

    /**
     * The argument is ignored; only the stored touch point is replayed.
     */
    public final void relayout(Integer integer) {
        moveTo(touchX, touchY);
    }
}
