/*
 * Places each entity of an iterable in a square cell of a grid, filling row by row when vertical
 * and column by column when horizontal, then reports the far edge as the section's extent. The
 * column count comes from itemWidth, bounded by minColumns and maxColumns, and the cell size
 * splits the cross size evenly among the columns.
 */
package unnamed;

public class GridSection<D> extends SectionRenderer<Iterable<D>> {
    public final ViewHolderAdapter<?, D> source;
    public int itemWidth = 0;

    public int minColumns = 2;

    public int maxColumns = Integer.MAX_VALUE;
    public int padding = 0;
    public int marginStart = 0;
    public int marginTop = 0;

    public GridSection(ViewHolderAdapter<?, D> entityClass) {
        source = entityClass;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int layoutItem(LayoutState config, int columns, int itemSize, int index, D entity) {
        // For example, vertical with 3 columns, index 7, cell size 100, marginStart 16 and
        // marginTop 0 gives column 1 and row 2, so x is 116 and y is 216.
        int positionX = marginStart + (config.config.horizontal ? index / columns : index % columns) * itemSize;
        int positionY = marginStart + marginTop + (config.config.horizontal ? index % columns : index / columns) * itemSize;

        int left = positionX;
        int top = positionY;
        int right = left + itemSize;
        int bottom = top + itemSize;

        config.addItem(source, entity, left, top, right, bottom, padding);
        // returns the far edge along the scrolling axis
        return config.config.horizontal ? right : bottom;
    }

    public int computeItemSize(LayoutState config, int requiredColumns) {
        int outline = marginStart * 2;
        // For example, crossSize 1000, marginStart 20 and 3 columns give (1000 - 40) / 3 = 320;
        // the remainder of the division is left unused.
        return (config.config.crossSize - outline) / requiredColumns;
    }

    public int computeColumns(LayoutState config) {
        if (itemWidth != 0) {
            return Math.max(minColumns, Math.min(maxColumns, (int) ((float) config.config.crossSize / itemWidth)));
        }
        // An itemWidth of 0 means no preferred width, so minColumns is used.
        return minColumns;
    }

    @Override
    public void bindData(LayoutState config, Iterable<D> entity) {
        if (entity == null) {
            return;
        }

        int position = marginStart;
        int columns = computeColumns(config);
        int itemSize = computeItemSize(config, columns);

        int index = -1;
        for (D item : entity) {
            index++;
            position = layoutItem(config, columns, itemSize, index, item);
        }
        // An empty iterable leaves position at marginStart, so no extent is set; otherwise the
        // last cell's far edge plus a trailing margin is used.
        if (position != marginStart) {
            config.setExtraFromViewport(position + marginStart);
        }
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    public void setMinColumns(int minColumns) {
        this.minColumns = minColumns;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
