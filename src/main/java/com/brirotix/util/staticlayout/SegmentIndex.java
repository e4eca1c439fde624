package com.brirotix.util.staticlayout;

import java.util.Arrays;

/**
 * Holds up to 256 cells. Bounds are stored as start/end pairs at 2*i and 2*i+1.
 */
public final class SegmentIndex {

    public final int[] cellIndices = new int[256];
    public final int[] xBounds = new int[512];
    public final int[] yBounds = new int[512];
    /** The bounds along the scroll axis: yBounds for orientation 0, xBounds for 1. */
    public final int[] scrollBounds;

    public SegmentIndex(int orientation) {
        scrollBounds = orientation == 0 ? yBounds : xBounds;
    }

    public int findSegment(int scrollAxis, int segmentSize) {
        // Searches the interleaved starts and ends along the scroll axis [t0, b0, t1, b1, ...],
        // which must be sorted. Example: 0, 100, 100, 200 with 150 is a miss that maps to slot 2,
        // so (2 + 1) >> 1 gives cell 1.
        int segment = Arrays.binarySearch(scrollBounds, 0, segmentSize << 1, scrollAxis);
        if (segment < 0) {
            segment = Math.max(0, -segment - 2);
        }

        return (segment + 1) >> 1;
    }

    public void getCellBounds(int index, LayoutBlock.CellBounds cellBounds) {
        cellBounds.index = cellIndices[index];
        final int i2 = index << 1;
        cellBounds.left = xBounds[i2];
        cellBounds.top = yBounds[i2];
        cellBounds.right = xBounds[i2 + 1];
        cellBounds.bottom = yBounds[i2 + 1];
    }

    public void putCell(int segmentIndex, int cellIndex, int left, int top, int right, int bottom) {
        cellIndices[segmentIndex] = cellIndex;
        int i2 = segmentIndex << 1;
        xBounds[i2] = left;
        xBounds[i2 + 1] = right;
        yBounds[i2] = top;
        yBounds[i2 + 1] = bottom;
    }

}
