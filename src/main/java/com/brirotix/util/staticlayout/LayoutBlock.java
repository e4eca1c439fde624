/*
 * Holds cells in chunks of 256 SegmentIndex slots, addressed by cell position: index >> 8 picks
 * the chunk and index & 255 the slot. BlockBuilder appends cells in order, allocating chunks as
 * needed and recording each chunk's first start along the scroll axis; build fixes the count.
 * findIndex binary-searches those chunk starts and then the chunk's own bounds to find the first
 * cell at a scroll offset, and getCell copies a cell into a reused CellBounds. The searches assume
 * cells were added in non-decreasing scroll order.
 */
package com.brirotix.util.staticlayout;

import java.util.Arrays;

public final class LayoutBlock {

    public static final class BlockBuilder {

        /**
         * Each entry holds the start along the scroll axis (top, or left for orientation 1) of that
         * chunk's first cell, not an end.
         */
        public int[] segmentEnds = new int[16];
        public SegmentIndex[] segments = new SegmentIndex[16];
        public int count = 0;
        /**
         * Written by StaticLayoutBuilder.addCell; MIN_VALUE lets a fresh block accept any first
         * cell.
         */
        public int lastEnd = Integer.MIN_VALUE;
        /** 0 scrolls vertically, 1 horizontally, as in StaticLayout2. */
        public final int orientation;

        public BlockBuilder(int orientation) {
            this.orientation = orientation;
        }

        public void add(int i, int left, int top, int right, int bottom) {
            // Example: with 300 cells already added, the next goes to chunk 1, slot 44.
            final SegmentIndex segmentIndex = getOrCreateSegment(count >> 8, orientation == 0 ? top : left);
            segmentIndex.putCell(count & 255, i, left, top, right, bottom);
            count++;
        }

        public LayoutBlock build() {
            // Rounds up to whole chunks: 256 cells give 1, 257 give 2, 0 gives 0.
            final int segmentSize = count == 0 ? 0 : ((count - 1) >> 8) + 1;
            // The builder's arrays are passed by reference, so cells added after build would show
            // up in the block.
            return new LayoutBlock(count, segmentSize, segmentEnds, segments);
        }

        public final SegmentIndex getOrCreateSegment(int index, int segmentEnd) {
            // add asks for chunks in order, so the index can only equal the length; both arrays
            // are doubled together to stay parallel.
            if (segments.length == index) {
                SegmentIndex[] ssn = new SegmentIndex[segments.length << 1];
                System.arraycopy(segments, 0, ssn, 0, segments.length);
                segments = ssn;

                int[] sen = new int[segmentEnds.length << 1];
                System.arraycopy(segmentEnds, 0, sen, 0, segmentEnds.length);
                segmentEnds = sen;
            }

            SegmentIndex segment = segments[index];
            if (segment == null) {
                segments[index] = segment = new SegmentIndex(orientation);
                // Only a chunk's first cell sets its recorded start.
                segmentEnds[index] = segmentEnd;
            }

            return segment;
        }

    }

    public static final class CellBounds {

        public int index;
        public int left;
        public int right;
        public int top;
        public int bottom;

        public int getWidth() {
            return right - left;
        }

        public int getHeight() {
            return bottom - top;
        }

    }

    public final int cellCount;
    public final int segmentCount;
    public final int[] segmentEnds;
    public final SegmentIndex[] segments;

    public LayoutBlock(int cellCount, int segmentCount, int[] segmentEnds, SegmentIndex[] segments) {
        this.cellCount = cellCount;
        this.segmentCount = segmentCount;
        this.segmentEnds = segmentEnds;
        this.segments = segments;
    }

    public int findIndex(int size) {
        int segment = Arrays.binarySearch(segmentEnds, 0, segmentCount, size);
        if (segment < 0) {
            // A miss maps to the last chunk starting before size, clamped to 0. Example: starts 0,
            // 500, 900 and size 600 give -3, then 1.
            segment = Math.max(0, -segment - 2);
        }
        // Only true for an empty block: the search over no chunks yields 0, so cellCount (0) is
        // returned.
        if (segment >= segmentCount) {
            return cellCount;
        }
        // The last chunk holds 1 + ((cellCount - 1) & 255) cells: 300 cells give 44, 256 give 256.
        int start = segments[segment].findSegment(size,segment + 1 == segmentCount ? 1 + ((cellCount - 1) & 255) : 256);
        return start + (segment << 8);
    }

    public void getCell(int index, CellBounds cellBounds) {
        final int segmentIndex = index >> 8;
        final int cellIndex = index & 255;
        segments[segmentIndex].getCellBounds(cellIndex, cellBounds);
    }

    public int getCellCount() {
        return cellCount;
    }

}
