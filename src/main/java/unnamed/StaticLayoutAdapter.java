/*
 * Feeds image preloading from a static layout. Each layout change records the orientation and
 * submits a preload window over every cell, sized by widthProvider, and scroll events pass the
 * first visible position on. Requests come from layoutFactory and view sizes from each cell's
 * bounds. Item distance is the cell's center along the axis chosen by layoutMode.
 */
package unnamed;

import com.brirotix.util.staticlayout.LayoutBlock;
import com.brirotix.util.staticlayout.StaticLayout2;
import com.brirotix.util.staticlayout.StaticLayoutManager;

public class StaticLayoutAdapter extends ImagePreloader<LayoutBlock.CellBounds> implements StaticLayoutManager.LayoutListener {

    public int layoutMode = 0;
    public FetchRequestFactory<LayoutBlock.CellBounds> layoutFactory;
    public IntProvider widthProvider;

    public StaticLayoutAdapter(FetchRequestFactory<LayoutBlock.CellBounds> layoutFactory, IntProvider widthProvider) {
        this.layoutFactory = layoutFactory;
        this.widthProvider = widthProvider;
    }

    /**
     * layoutMode is taken from the new layout before preloading, so getItemDistance uses the current
     * orientation.
     */
    @Override
    public void onLayoutChanged(final StaticLayout2 layout) {
        layoutMode = layout.orientation;
        ImagePreloader.PreloadIterator<LayoutBlock.CellBounds> iterator = new PreloadIterator<LayoutBlock.CellBounds>() {
            int blockIndex = 0;
            int cellIndex = 0;
            // One shared CellBounds is filled and returned by every next call, so a caller must
            // copy it before advancing.
            final LayoutBlock.CellBounds bounds = new LayoutBlock.CellBounds();

            @Override
            public boolean hasNext() {
                // Also false when the current block has no cells.
                return blockIndex < layout.blocks.length &&
                        cellIndex < layout.blocks[blockIndex].getCellCount();
            }

            @Override
            public LayoutBlock.CellBounds next() {
                LayoutBlock temp = layout.blocks[blockIndex];
                temp.getCell(cellIndex++, bounds);
                // Moves to the next block after its last cell. With blocks of 2 and 3 cells the
                // walk is (0,0), (0,1), (1,0), (1,1), (1,2).
                if (temp.getCellCount() <= cellIndex) {
                    blockIndex++;
                    cellIndex = 0;
                }
                return bounds;
            }

            @Override
            public int size() {
                int count = 0;
                // Counts every cell across all blocks without moving the cursor; for the example
                // above it returns 5.
                for (LayoutBlock block : layout.blocks)
                    count += block.getCellCount();
                return count;
            }

            @Override
            public void reset() {
                // Rewinds the cursor so the same layout can be walked again.
                blockIndex = 0;
                cellIndex = 0;
            }
        };

        int availableSize = widthProvider.get();

        submitPreloadRequest(new PreloadWindow<>(iterator, availableSize));
    }

    @Override
    public void onScrolled(int firstVisiblePosition) {
        submitScrollIndex(firstVisiblePosition);
    }

    @Override
    public MediaSource2 buildRequest(LayoutBlock.CellBounds items) {
        return layoutFactory.createRequest(items);
    }

    @Override
    public Dimensions2 getViewSize(LayoutBlock.CellBounds bounds) {
        return new Dimensions2(bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public int getItemDistance(int typedLayoutInfo, LayoutBlock.CellBounds cellBounds) {
        // Any mode other than 1 measures along the vertical axis, so top 100 and bottom 300 give
        // 200.
        if (layoutMode != 1)
            return (cellBounds.top + cellBounds.bottom) / 2;

        return (cellBounds.left + cellBounds.right) / 2;
    }

}
