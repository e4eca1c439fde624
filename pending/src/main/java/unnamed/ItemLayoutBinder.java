package unnamed;

import java.util.List;

/**
 * Lays items out in a fixed grid: a number of columns across the list, every cell of one item
 * height, with the same spacing between cells and rows.
 */
public final class ItemLayoutBinder {
    public final ViewHolderAdapter<?, MediaItem2> adapter;
    public int columns = 1;
    public int itemSpacing;
    public int itemHeight;

    public ItemLayoutBinder(ViewHolderAdapter<?, MediaItem2> adapter) {
        this.adapter = adapter;
    }

    public void setColumns(int columns) {
        this.columns = Math.max(1, columns);
    }

    public void setItemSpacing(int spacing) {
        this.itemSpacing = spacing;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    /** Places the items row by row, left to right; the list's extent ends after the last row. */
    public void bind(LayoutState state, List<MediaItem2> items) {
        int cellWidth = (state.config.crossSize - (columns - 1) * itemSpacing) / columns;
        for (int i = 0; i < items.size(); i++) {
            int left = (i % columns) * (cellWidth + itemSpacing);
            int top = (i / columns) * (itemHeight + itemSpacing);
            state.addItem(adapter, items.get(i), left, top, left + cellWidth, top + itemHeight, 0);
        }
        int rows = (items.size() + columns - 1) / columns;
        if (rows > 0) {
            state.setExtraFromViewport(rows * itemHeight + (rows - 1) * itemSpacing);
        }
    }
}
