package unnamed;

/**
 * Lays the drive picker out as a grid of equal cells, row by row: first the cell that creates a
 * new drive, then the drives. The popup sets the column count and the cell size as it measures
 * itself; padding surrounds the grid.
 */
public final class GridLayoutHelper extends AnchorScrollHelper<ItemSnapshot> {
    public final ViewHolderAdapter<?, MediaItem7> adapter;
    public final GridCallbacks createCell;
    public int columns = 1;
    public int itemWidth;
    public int itemHeight;
    public int padding;

    public GridLayoutHelper(ViewHolderAdapter<?, MediaItem7> adapter, GridCallbacks createCell) {
        this.adapter = adapter;
        this.createCell = createCell;
    }

    @Override
    public void bindData(LayoutState layoutState, ItemSnapshot data) {
        int index = 0;
        place(layoutState, createCell, createCell.popup, index++);
        if (data != null && data.items != null) {
            for (MediaItem7 drive : data.items) {
                place(layoutState, adapter, drive, index++);
            }
        }
    }

    public final <D> void place(LayoutState layoutState, ViewHolderAdapter<?, D> cellAdapter, D cellData, int index) {
        int left = padding + (index % columns) * itemWidth;
        int top = padding + (index / columns) * itemHeight;
        layoutState.addItem(cellAdapter, cellData, left, top, left + itemWidth, top + itemHeight, 0);
    }
}
