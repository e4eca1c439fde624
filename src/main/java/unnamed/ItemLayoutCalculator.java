/*
 * Lays out a record's child media as a full-width header item followed by a three-column masonry
 * grid, passing each rectangle to a LayoutState. The callback from createCallback stores the
 * container width and then runs layoutChildren. That method resets spacing with computeSpacing,
 * places the first child with layoutFirstItem, spreads the rest over the columns with layoutItem
 * and finishes with finishLayout. columnOffsets and maxHeight carry each column's next free top
 * and the lowest bottom edge between these calls.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Arrays;

public final class ItemLayoutCalculator {
    public static int COLUMN_COUNT = 3;

    public final MediaItemDelegate delegate;
    /**
     * Holds the next free top edge of each column; the array has room for three columns.
     */
    public final int[] columnOffsets = new int[3];
    public int paddingSmall;
    public int paddingMedium;
    public int paddingLarge;
    public Resources resources;
    public int itemGap;
    public int itemWidth;
    public int containerWidth;
    public int maxHeight;

    public final int getStartOffset() {
        return Utilities.isTabletResources(resources) ? paddingMedium : itemGap;
    }

    public final void layoutItem(MediaItem2 media, LayoutState state, int column) {
        float scale = media.getScale();
        // Keeps the media's aspect ratio: a 345 px wide slot with scale 1.5 gives a height of 230
        // px.
        int height = (int) (itemWidth / scale);
        int startOffset = getStartOffset();
        int left = startOffset + (itemWidth + itemGap) * column;
        int top = columnOffsets[column];
        int right = left + itemWidth;
        int bottom = top + height;
        state.addItem(delegate, media, left, top, right, bottom, 0);
        // The next item in this column starts one gap below this one.
        columnOffsets[column] = bottom + itemGap;
        maxHeight = Math.max(maxHeight, bottom);
    }

    public final void finishLayout(LayoutState state) {
        // Content runs paddingSmall past the lowest item. If that is still shorter than the
        // viewport, the viewport height is used instead.
        state.setExtraFromViewport(maxHeight + paddingSmall);
        int totalSize = state.getTotalSize();
        int containerHeight = state.config.height;
        if (totalSize < containerHeight) {
            state.setExtraFromViewport(containerHeight);
        }
    }

    // Splits the available width into column slots; an item fills 97% of its slot, the rest is gap.
    public final void computeSpacing() {
        // Resets the column tops and the running height, so every layout pass starts again from
        // the top.
        this.maxHeight = 0;
        Arrays.fill(columnOffsets, 0);

        boolean isTablet = Utilities.isTabletResources(resources);
        int availableWidth = isTablet ? containerWidth - paddingMedium - paddingLarge: containerWidth;

        float c = 0.97f;
        // Phone example: 1080 px wide gives 3 + 1 - 0.97 = 3.03 slots, a 356 px slot, a 345 px
        // item and an 11 px gap. Tablets remove both side paddings first and use 2.97 slots.
        float numColumns = isTablet ? (float)(COLUMN_COUNT - 1 + c) : (float)(COLUMN_COUNT + 1 - c);

        int gap = (int) (availableWidth / numColumns);
        itemWidth = (int) (gap * c);
        itemGap = gap - itemWidth;
    }

    // The first item spans the full width.
    public final void layoutFirstItem(MediaItem2 media, LayoutState state) {
        float f = 0.37f;
        int target = state.config.height;
        // The header takes 37% of the viewport height whatever the media's shape, e.g. 740 px for
        // a 2000 px viewport.
        int itemHeight = (int) (target * f);
        int top = this.maxHeight;
        int right = state.config.width;
        int bottom = top + itemHeight;
        state.addItem(delegate, media, 0, top, right, bottom, 0);
        top += itemHeight;
        top += itemGap;
        this.maxHeight = top;
        // Every column begins one gap below the header item.
        Arrays.fill(columnOffsets, top);
    }

    public final void layoutChildren(MediaItem7 record, LayoutState state) {
        int childCount = record.getChildMedia().size();
        if (childCount == 0) return;

        int i = -1;
        computeSpacing();

        // Starts at -1 so the counter reaches 0 after the header item. Later items then go to
        // columns 0, 1, 2, 0, 1, 2 and so on.
        int column = -1;
        while (++i < childCount) {
            MediaItem2 item = (MediaItem2) record.getChildMedia().get(i);
            if (i == 0) {
                layoutFirstItem(item, state);
            } else {
                layoutItem(item, state, column);
            }
            if (column == COLUMN_COUNT - 1) {
                column = 0;
            } else {
                column++;
            }
        }

        finishLayout(state);
    }

    public AnchorScrollHelper<FragmentState> createCallback() {
        return new AnchorScrollHelper<FragmentState>() {

            @Override
            public int computeTargetPosition(LayoutState state, LayoutState state2, int a, boolean b) {
                return super.computeTargetPosition(state, state2, a, b);
            }

            @Override
            public void bindData(LayoutState state, FragmentState snapshot) {
                ItemLayoutCalculator.this.setContainerWidth(state.config.width);
                if (snapshot == null) {
                    return;
                }
                MediaItem7 record = snapshot.collection;
                if (record == null) {
                    return;
                }
                ItemLayoutCalculator.this.layoutChildren(record, state);
            }
        };
    }

    public final void setContainerWidth(int containerWidth) {
        if (this.containerWidth != containerWidth) {
            this.containerWidth = containerWidth;
        }
    }

    public ItemLayoutCalculator(MiDriveSuggestionFragment fragment, MediaItemDelegate delegate) {
        this.delegate = delegate;
        Resources res = fragment.getResources();
        resources = res;
        // Paddings are converted from dp once, using the fragment's resources, which also decide
        // between tablet and phone spacing.
        paddingSmall = Utilities.dpToPx(res, 10.0f);
        paddingMedium = Utilities.dpToPx(resources, 16.0f);
        paddingLarge = Utilities.dpToPx(resources, 21.0f);
    }
}
