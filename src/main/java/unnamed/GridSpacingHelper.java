package unnamed;

import java.util.List;

/**
 * Lays items out in a fixed grid: a number of columns across the list, every cell of one size
 * along it, with the same spacing between cells and rows.
 */
public class GridSpacingHelper<T> {
    public final ViewHolderAdapter<?, T> adapter;
    public int spanCount = 1;
    public int spacing;
    public int itemSize;

    public GridSpacingHelper(ViewHolderAdapter<?, T> adapter) {
        this.adapter = adapter;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /** Places the items row by row, left to right; the list's extent ends after the last row. */
    public void apply(LayoutState state, List<T> items) {
        int cellWidth = (state.config.crossSize - (spanCount - 1) * spacing) / spanCount;
        for (int i = 0; i < items.size(); i++) {
            int left = (i % spanCount) * (cellWidth + spacing);
            int top = (i / spanCount) * (itemSize + spacing);
            state.addItem(adapter, items.get(i), left, top, left + cellWidth, top + itemSize, 0);
        }
        int rows = (items.size() + spanCount - 1) / spanCount;
        if (rows > 0) {
            state.setExtraFromViewport(rows * itemSize + (rows - 1) * spacing);
        }
    }
}
