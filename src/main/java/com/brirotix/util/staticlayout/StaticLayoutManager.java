/*
 * Lays out RecyclerView children at positions taken from a StaticLayout2 that a factory rebuilds
 * on each onLayoutChildren, scrolling along that layout's single axis. Scroll offsets are kept
 * here; a scroll clamps the offset to the extents, shifts attached children, recycles those now
 * off screen and adds newly exposed cells by searching each block from the offset. Listeners hear
 * of each new layout and offset. layout is null until the first onLayoutChildren: the scroll
 * methods check this through canScroll*, while the other methods need it set.
 */
package com.brirotix.util.staticlayout;

import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class StaticLayoutManager extends RecyclerView.LayoutManager {

    public interface LayoutListener {
        void onLayoutChanged(StaticLayout2 layout);
        void onScrolled(int scrollOffset);
    }

    public final StaticLayout2.LayoutFactory layoutFactory;
    /**
     * Scratch object reused by layoutVisibleCells so filling does not allocate per cell.
     */
    public final LayoutBlock.CellBounds cellBounds = new LayoutBlock.CellBounds();
    public List<LayoutListener> listeners = new ArrayList<LayoutListener>();

    public StaticLayout2 layout;

    public int scrollOffsetX;
    public int scrollOffsetY;

    public StaticLayoutManager(StaticLayout2.LayoutFactory layoutFactory) {
        this.layoutFactory = layoutFactory;
    }

    public void addListener(LayoutListener listener) {
        listeners.add(listener);
    }

    public final void layoutVisibleCells(RecyclerView.Recycler recycler) {
        // orientation 0 scrolls vertically, 1 horizontally
        final boolean verticalScroll = (layout.orientation == 0);

        // Converts layout coordinates to view coordinates: subtract the scroll offset, add the
        // padding.
        final int layoutTop = getPaddingTop() - scrollOffsetY;
        final int layoutLeft = getPaddingLeft() - scrollOffsetX;
        final int scrollFlow = verticalScroll ? scrollOffsetY : scrollOffsetX;

        for (LayoutBlock block : layout.blocks) {
            // Starts at the block's first cell near the offset and stops at the first cell beyond
            // the far edge, which relies on cells being ordered along the axis within a block.
            for (int i = block.findIndex(scrollFlow); i < block.getCellCount(); i++) {
                block.getCell(i, cellBounds);

                final int left = cellBounds.left + layoutLeft;
                final int top = cellBounds.top + layoutTop;

                if (verticalScroll ? (top > getHeight()) : (left > getWidth())) {
                    break;
                }

                // Positions already attached are skipped, so a scroll adds only newly exposed
                // cells.
                if (findViewByPosition(cellBounds.index) == null) {
                    final int bottom = top + cellBounds.getHeight();
                    final int right = left + cellBounds.getWidth();

                    final View v = recycler.getViewForPosition(cellBounds.index);
                    addView(v);

                    // The child is sized exactly to its cell before measuring, so its own size
                    // request is replaced.
                    v.getLayoutParams().width = cellBounds.getWidth();
                    v.getLayoutParams().height = cellBounds.getHeight();

                    measureChild(v, 0, 0);
                    layoutDecorated(v, left, top, right, bottom);
                }
            }
        }
    }

    /**
     * Compares in layout coordinates, without scroll offset or padding, with strict bounds so a
     * point on an edge matches no cell; null when nothing contains the point.
     */
    public Integer findCellAt(Point point) {
        LayoutBlock.CellBounds cellBounds = new LayoutBlock.CellBounds();
        for (LayoutBlock block : layout.blocks) {
            for (int i = 0; i < block.getCellCount(); i++) {
                block.getCell(i, cellBounds);
                if (cellBounds.left < point.x && point.x < cellBounds.right &&
                    cellBounds.top < point.y && point.y < cellBounds.bottom) {
                    return cellBounds.index;
                }
            }
        }
        return null;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Before the first layout neither axis scrolls.
        return layout != null && layout.orientation == 1;
    }

    @Override
    public boolean canScrollVertically() {
        return layout != null && layout.orientation == 0;
    }

    public int getScrollOffsetX() {
        return scrollOffsetX;
    }

    public int getScrollOffsetY() {
        return scrollOffsetY;
    }

    /**
     * Total length of content along the scroll axis.
     */
    public int getScrollRange() {
        return layout.maxExtent - layout.minExtent;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        recycler.setViewCacheSize(4);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // The factory receives the inner size, padding excluded.
        layout = layoutFactory.createLayout(new StaticLayout2.LayoutSize(width, height));

        for (LayoutListener listener : listeners) {
            listener.onLayoutChanged(layout);
        }

        // Everything is scrapped, the visible cells are rebound, and the loop recycles whatever is
        // left in scrap; it relies on recycleView taking the view out of the scrap list.
        detachAndScrapAttachedViews(recycler);
        layoutVisibleCells(recycler);
        final List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        while (scrap.size() != 0) {
            recycler.recycleView(scrap.get(0).itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!canScrollHorizontally()) {
            return 0;
        }

        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int min = layout.minExtent;
        // Example: extents 0 to 1000, width 400 give max 600; offset 550 plus dx 100 clamps to
        // 600, so delta is 50. If content is shorter than the view, max falls below min and the
        // offset stays at min.
        final int max = layout.maxExtent - width;
        final int newOffset = Math.max(min, Math.min(max, scrollOffsetX + dx));
        final int delta = newOffset - scrollOffsetX;

        scrollOffsetX += delta;
        // Children move opposite to the offset so content tracks the finger.
        offsetChildrenHorizontal(-delta);
        recycleOffscreenViews(recycler);
        layoutVisibleCells(recycler);

        for (LayoutListener listener : listeners) {
            listener.onScrolled(scrollOffsetX);
        }

        // Returning the consumed distance lets RecyclerView detect the edge.
        return delta;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!canScrollVertically()) {
            return 0;
        }

        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        final int min = layout.minExtent;
        // Same clamping as the horizontal case, using the inner height.
        final int max = layout.maxExtent - height;
        final int newOffset = Math.max(min, Math.min(max, scrollOffsetY + dy));
        final int delta = newOffset - scrollOffsetY;

        scrollOffsetY += delta;
        offsetChildrenVertical(-delta);
        recycleOffscreenViews(recycler);
        layoutVisibleCells(recycler);

        for (LayoutListener listener : listeners) {
            listener.onScrolled(scrollOffsetY);
        }

        return delta;
    }

    /**
     * Tests bounds along the scroll axis against the view size. It walks backwards so removals don't
     * shift indices still to be visited.
     */
    public final void recycleOffscreenViews(RecyclerView.Recycler recycler) {
        final int height = getHeight();
        final int width = getWidth();
        final boolean verticalScroll = (layout.orientation == 0);
        for (int index = getChildCount() - 1; index >= 0; index--) {
            final View cell = getChildAt(index);
            // A cell whose top equals the height, or whose bottom is 1, is kept.
            if (verticalScroll ? ((cell.getTop() > height) || (cell.getBottom() <= 0))
                    : ((cell.getLeft() > width) || (cell.getRight() <= 0))) {
                removeAndRecycleViewAt(index, recycler);
            }
        }
    }

}
