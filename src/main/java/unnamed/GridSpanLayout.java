/*
 * Places list items in a staggered grid of equal-width columns, each item going into the column
 * whose running extent is smallest. bindData runs three steps in order: prepareLayout sizes the
 * columns and resets their extents, layoutItem places each item and advances the columns it
 * covers, and finishLayout reports the furthest extent to the LayoutState. A CellSizer decides
 * each item's span and length, and columnHeights carries the state between calls.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class GridSpanLayout<D> extends AnchorScrollHelper<List<D>> {

    /**
     * measureItem is called in horizontal layouts with the item's height as the width argument,
     * measureRemaining in vertical ones with its width; getSpan gives how many columns an item
     * covers.
     */
    public interface CellSizer<D> {
        int measureItem(final LayoutState state, final D data, int index, int column, int width);
        int measureRemaining(final LayoutState state, final D data, int index, int column, int width);
        int getSpan(final LayoutState state, final D data, int index, int column, int width);
    }

    /**
     * Every item spans one column and its length equals the cross size passed in, so items come
     * out square.
     */
    public static final CellSizer<Object> DEFAULT_SIZER = new CellSizer<Object>() {
        @Override
        public int measureItem(final LayoutState state, final Object data, int index, int column, int width) {
            return width;
        }

        @Override
        public int measureRemaining(final LayoutState state, final Object data, int index, int column, int width) {
            return width;
        }

        @Override
        public int getSpan(final LayoutState state, final Object data, int index, int column, int width) {
            return 1;
        }
    };

    /**
     * Running end position of each column along the scroll direction; the array is reused while
     * the column count stays the same.
     */
    public int[] columnHeights;
    public int columnWidth;
    public int columnCount;
    public int cellWidthHint = 0;
    public int minSpan = 2;
    public int maxSpan = Integer.MAX_VALUE;
    public int itemFlags = 0;
    public int horizontalPadding = 0;
    public int itemSpacing = 0;
    public int headerOffset = 0;
    public int bottomOffset = 0;
    public int leftInset = 0;
    public int rightInset = 0;
    public int topInset = 0;
    public int bottomInset = 0;
    public final ViewHolderAdapter<?, D> adapter;
    public CellSizer<D> sizer = (CellSizer<D>) DEFAULT_SIZER;

    public GridSpanLayout(final ViewHolderAdapter<?, D> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Bundle getExtraState() {
        return adapter.saveState();
    }

    @Override
    public void onRestoreState(final Bundle state) {
        adapter.restoreState(state);
    }

    @Override
    public void bindData(final LayoutState state, final List<D> data) {
        layoutAll(state, data);
    }

    /**
     * Null or empty data still runs prepareLayout and finishLayout.
     */
    public void layoutAll(final LayoutState state, final List<D> data) {
        prepareLayout(state, 0);
        if (data != null && data.size() > 0) {
            final ListIterator<D> iter = data.listIterator();
            while (iter.hasNext()) {
                layoutItem(state, iter.nextIndex(), iter.next());
            }
        }
        finishLayout(state);
    }

    public void prepareLayout(final LayoutState state, final int extraTop) {
        // "Vertical" columns stack top to bottom and grow sideways: the layout of a list that scrolls horizontally.
        final boolean isVertical = state.config.horizontal;
        final int leading = isVertical ? leftInset : topInset;

        // Insets across the columns, not along them
        final int totalInset = isVertical ? topInset + bottomInset : leftInset + rightInset;
        columnCount = computeColumnCount(state);
        // Example: crossSize 1000, no insets or header offset, padding 10, spacing 5 and three
        // columns give (1000 - (20 + 10)) / 3 = 323, with integer division dropping the remainder.
        columnWidth = (state.config.crossSize - (totalInset + horizontalPadding * 2 + headerOffset * 2 + (columnCount - 1) * itemSpacing)) / columnCount;
        if (columnHeights == null || columnHeights.length != columnCount) {
            columnHeights = new int[columnCount];
        }
        // Every column starts at the same offset; bindData passes 0 for extraTop.
        Arrays.fill(columnHeights, extraTop + headerOffset + leading);
    }

    public void layoutItem(final LayoutState state, int index, final D data) {
        int col = 0;

        // The shortest column wins, and the strict comparison keeps the lowest index on ties.
        for (int i = 1; i < columnCount; i++) {
            if (columnHeights[i] < columnHeights[col]) {
                col = i;
            }
        }

        final int itemSpan = sizer.getSpan(state, data, index, col, columnWidth);
        int top;
        int left;
        int width;
        int height;
        int offset;
        if (state.config.horizontal) {
            left = columnHeights[col];
            top = headerOffset + topInset + horizontalPadding + (columnWidth + itemSpacing) * col;
            height = columnWidth * itemSpan;
            width = sizer.measureItem(state, data, index, col, height);
            offset = width;
        } else {
            left = headerOffset + leftInset + horizontalPadding + (columnWidth + itemSpacing) * col;
            top = columnHeights[col] + bottomOffset;
            width = columnWidth * itemSpan;
            height = sizer.measureRemaining(state, data, index, col, width);
            offset = height;
        }

        state.addItem(
                adapter,
                data,
                left,
                top,
                left + width,
                top + height,
                itemFlags);

        // A spanned item raises each column it covers, up to columnCount, to the chosen column's
        // new end and never lowers one: heights [80, 150], span 2, length 50 and spacing 10 give
        // itemBottom 140, so column 0 becomes 140 and column 1 stays 150.
        if (itemSpan > 1) {
            final int itemBottom = columnHeights[col] + offset + itemSpacing;
            int endColumn = Math.min(columnCount, col + itemSpan);
            for (; col < endColumn; col++) {
                if (columnHeights[col] < itemBottom) {
                    columnHeights[col] = itemBottom;
                }
            }
        } else {
            // A single-span item advances only its own column, e.g. 80 + 50 + 10 = 140.
            columnHeights[col] += offset + itemSpacing;
        }
    }

    public void finishLayout(final LayoutState state) {
        final boolean isVertical = state.config.horizontal;
        final int leading = isVertical ? leftInset : topInset;
        final int trailing = isVertical ? rightInset : bottomInset;

        int heightEnd = headerOffset;

        for (int i = 0; i < columnCount; i++) {
            if (columnHeights[i] > heightEnd) {
                heightEnd = columnHeights[i];
            }
        }

        // When no column moved past its start (with extraTop 0 and non-negative insets, no item
        // was placed) the extent is left alone; otherwise heightEnd 940, headerOffset 0 and a
        // trailing inset of 16 report 956.
        if (heightEnd != headerOffset + leading) {
            state.setExtraFromViewport(heightEnd + headerOffset + trailing);
        }
    }

    public void setCellSizer(final CellSizer<D> sizer) {
        // A null argument restores DEFAULT_SIZER, so this setter never leaves sizer null.
        this.sizer = sizer != null ? sizer : (CellSizer<D>) DEFAULT_SIZER;
    }

    public void setCellWidthHint(int cellWidth) {
        this.cellWidthHint = cellWidth;
    }

    private int computeColumnCount(final LayoutState state) {
        if (cellWidthHint != 0) {
            // The hint gives a floored column count that is then clamped: crossSize 1000 with hint
            // 300 gives 3. maxSpan is applied first, so minSpan wins if the two cross.
            return Math.max(minSpan, Math.min(maxSpan, (int) ((float) state.config.crossSize / (float) cellWidthHint)));
        }
        return minSpan;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    /**
     * With no cell width hint, minSpan must be at least 1, because prepareLayout divides by the
     * resulting column count.
     */
    public void setMinSpan(int minSpan) {
        this.minSpan = minSpan;
    }
}
