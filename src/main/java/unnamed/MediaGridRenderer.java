package unnamed;

import java.util.List;

/**
 * Lays items out in square cells, row by row, with the spacing around every cell. The grid has at
 * least the column count, and more when the list is wide enough for cells of the item width.
 */
public class MediaGridRenderer<D> extends SectionRenderer<List<D>> {
    public final ViewHolderAdapter<?, D> adapter;
    public int columnCount = 1;
    public int spacing;
    public int itemWidth;

    public MediaGridRenderer(ViewHolderAdapter<?, D> adapter) {
        this.adapter = adapter;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public void bindData(LayoutState state, List<D> items) {
        int width = state.config.width;
        int columns = itemWidth > 0 ? Math.max(columnCount, width / itemWidth) : columnCount;
        // With width 1080, 3 columns and spacing 18, each cell is (1080 - 4 * 18) / 3 = 336.
        int cell = (width - spacing * (columns + 1)) / columns;
        int bottom = 0;
        for (int i = 0; i < items.size(); i++) {
            int left = spacing + (i % columns) * (cell + spacing);
            int top = spacing + (i / columns) * (cell + spacing);
            bottom = top + cell;
            state.addItem(adapter, items.get(i), left, top, left + cell, bottom, 0);
        }
        if (!items.isEmpty()) {
            state.setExtraFromViewport(bottom + spacing);
        }
    }
}
