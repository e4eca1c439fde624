/*
 * Precomputes cell rectangles for a view that scrolls along one axis. StaticLayoutBuilder drops
 * empty rectangles and sorts the rest into blocks where each cell starts at or after the previous
 * cell's end along the scroll axis, which keeps LayoutBlock's searches valid; a cell that overlaps
 * every block's last cell starts a new block. It also tracks the smallest start and largest end as
 * the extent, and the constructor builds each block from its builder.
 */
package com.brirotix.util.staticlayout;

import java.util.ArrayList;

public final class StaticLayout2 {

    public static final class LayoutSize {

        public final int width;
        public final int height;

        public LayoutSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

    }

    public interface LayoutFactory {
        StaticLayout2 createLayout(LayoutSize size);
    }

    /** 0 scrolls vertically, 1 horizontally. */
    public final int orientation;
    /**
     * Bounds along the scroll axis; the scroll methods clamp offsets between them.
     */
    public final int minExtent;
    public final int maxExtent;
    public final LayoutBlock[] blocks;

    public static final class StaticLayoutBuilder {

        public final int orientation;
        public ArrayList<LayoutBlock.BlockBuilder> blockBuilders = new ArrayList<>();
        public int minExtent;
        public int maxExtent;

        public StaticLayoutBuilder(int orientation) {
            this.orientation = orientation;
        }

        public void addCell(int i, int left, int top, int right, int bottom) {
            // Zero-area or inverted rectangles are dropped and do not affect the extents.
            if (!(right > left && bottom > top)) {
                return;
            }

            final int scrollFlow;
            final int scrollEnd;

            if (orientation == 0) {
                scrollFlow = top;
                scrollEnd = bottom;
            } else {
                scrollFlow = left;
                scrollEnd = right;
            }

            final LayoutBlock.BlockBuilder blockBuilder = getBlockBuilder(scrollFlow);
            blockBuilder.add(i, left, top, right, bottom);
            blockBuilder.lastEnd = scrollEnd;

            // Both extents start at 0, so positive starts never raise minExtent. Example: cells
            // from 100 to 300 give 0 and 300.
            minExtent = Math.min(minExtent, scrollFlow);
            maxExtent = Math.max(maxExtent, scrollEnd);
        }

        public StaticLayout2 build() {
            return new StaticLayout2(this);
        }

        public final LayoutBlock.BlockBuilder getBlockBuilder(int scrollFlow) {
            for (LayoutBlock.BlockBuilder blockBuilder : blockBuilders) {
                // First fit. Example: blocks whose last cells end at 200 and 400 put a cell
                // starting at 250 in the first block; one starting at 150 fits neither and gets a
                // new block.
                if (blockBuilder.lastEnd <= scrollFlow) {
                    return blockBuilder;
                }
            }

            final LayoutBlock.BlockBuilder blockBuilder = new LayoutBlock.BlockBuilder(orientation);
            blockBuilders.add(blockBuilder);
            return blockBuilder;
        }

        public int getMaxExtent() {
            return maxExtent;
        }

        public int getMinExtent() {
            return minExtent;
        }

        /**
         * Replaces the tracked extents, such as to add space beyond the cells.
         */
        public void setExtent(int minExtent, int maxExtent) {
            this.minExtent = minExtent;
            this.maxExtent = maxExtent;
        }

    }

    public StaticLayout2(StaticLayoutBuilder builder) {
        orientation = builder.orientation;
        minExtent = builder.minExtent;
        maxExtent = builder.maxExtent;
        blocks = new LayoutBlock[builder.blockBuilders.size()];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = builder.blockBuilders.get(i).build();
        }
    }

}
