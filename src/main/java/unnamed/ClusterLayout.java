/*
 * Arranges loaded media items into rows of one to three tiles, scaled so that the tiles in a row
 * line up. Each tile's rectangle is appended to a StaticLayout2 builder below its existing
 * content. layout resets state and feeds items through addItem, which collects them in items until
 * shouldFlush says a row is complete; flushRow then sizes the row via layoutRow, emits cells in
 * placeItems and advances cursorY by pendingHeight. A row may hand one item to skippedItem, which
 * then starts the next row or is placed alone by flushRemaining. fresh and alternate switch
 * between three-tile and two-tile rows and mirror the three-tile shape.
 */
package unnamed;

import android.util.LongSparseArray;

import com.brirotix.util.staticlayout.StaticLayout2;

import java.util.ArrayList;
import java.util.List;

public class ClusterLayout {

    public List<ClusterItem> items = new ArrayList<>();
    public StaticLayout2.StaticLayoutBuilder renderer;
    public StaticLayout2.LayoutSize layoutContext;
    /**
     * True while the next row may hold three items; shouldFlush closes a row at three items when
     * fresh and at two otherwise.
     */
    public boolean fresh = true;
    /**
     * Chooses which side the full-height tile takes in a three-item row; toggleAlternate flips it
     * after a three-item row laid out while fresh.
     */
    public boolean alternate = true;
    public int rowSpacing;
    public int pendingHeight = 0;
    public int cursorY = 0;
    /**
     * Set by addWithGroup for a selected group and cleared by every placeItems; only layoutPair
     * reads it.
     */
    public boolean skipping = false;
    public int topOffset;
    public int leftOffset;
    /**
     * Holds at most one item deferred from a laid-out row, which is carried into the next row.
     */
    public ClusterItem skippedItem;
    public int itemSpacing;
    public LongSparseArray<GroupedItems> cachedLayouts;

    public final void placeItems(List<ClusterItem> content) {
        // For example, a width of 1080 with leftOffset 16 and rowSpacing 16 leaves 1048 for the
        // row.
        final int availableWidth = layoutContext.width - leftOffset - rowSpacing;
        layoutRow(availableWidth, content);

        // layoutRow may have removed a deferred item from content, so only the items still in it
        // get cells; their positions are relative to the row and are shifted here.
        for (ClusterItem item : content) {
            final int left = item.left + leftOffset;
            final int top = item.top + cursorY;
            final int right = left + item.displayWidth;
            final int bottom = top + item.displayHeight;
            renderer.addCell(item.position, left, top, right, bottom);
        }
        skipping = false;
    }

    public final void layoutPair(int containerWidth, List<ClusterItem> pair) {
        ClusterItem left = pair.get(0);
        ClusterItem right = pair.get(1);
        // isTall holds when the height is at most about half the width. If the right item is like
        // that, the pair is split: with skipping set, the right item is deferred and the left one
        // takes half the width; otherwise the left item is deferred and the right one spans the
        // full width.
        if (isTall(right)) {
            if (skipping) {
                skipItem(pair, right);
                fitSingle(left, containerWidth, false);
            } else {
                skipItem(pair, left);
                fitSingle(right, containerWidth, true);
            }
        } else {
            layoutTwoFlexible(left, right, containerWidth);
        }
    }

    public final void layoutTwoFlexible(ClusterItem left, ClusterItem right, long totals) {
        long leftHeight = left.naturalHeight;
        long rightHeight = right.naturalHeight;
        long leftWidth = left.naturalWidth;
        long rightWidth = right.naturalWidth;
        // Products of pixel sizes are kept in long so they cannot overflow int.
        long totalWidth = rightWidth * leftHeight + leftWidth * rightHeight;
        // The scales give both items the same height and widths that add up to totals. For
        // example, 400x300 and 300x300 with totals 700 give a divisor of 210000, both scales 1.0,
        // and widths 400 and 300.
        left.scale = (rightHeight * totals) / (float) totalWidth;
        right.scale = (leftHeight * totals) / (float) totalWidth;
        left.displayWidth = Math.round(left.naturalWidth * left.scale);
        left.displayHeight = Math.round(left.naturalHeight * left.scale);
        right.displayWidth = Math.round(right.naturalWidth * right.scale);
        right.displayHeight = Math.round(right.naturalHeight * right.scale);

        left.left = 0;
        left.top = 0;
        right.left = left.displayWidth;
        right.top = 0;
        // Rounding can leave the right tile a pixel off; the row height follows the left tile.
        pendingHeight = left.displayHeight;
    }

    public final void fitSingle(ClusterItem item, long containerWidth, boolean isTall) {
        if (isTall) {
            item.scale = containerWidth / (float) item.naturalWidth;
        } else {
            // An item that is not wide gets half the container width; for example, naturalWidth
            // 800 in a width of 1000 gives scale 0.625 and width 500.
            item.scale = containerWidth / (item.naturalWidth * 2.0f);
        }
        item.displayWidth = Math.round(item.naturalWidth * item.scale);
        item.displayHeight = Math.round(item.naturalHeight * item.scale);

        item.left = 0;
        item.top = 0;
        pendingHeight = item.displayHeight;
    }

    public final void layoutTriple(int containerWidth, List<ClusterItem> triple) {
        ClusterItem first = triple.get(0);
        ClusterItem second = triple.get(1);
        ClusterItem third = triple.get(2);

        // The third item is deferred and the first two are laid out as a pair when the third is
        // wide, or when the would-be full-height tile is wider than tall and the other two are
        // taller than wide.
        if (isTall(third) || isMixedOrientation(first, second, third)) {
            skipItem(triple, third);
            layoutTwoFlexible(first, second, containerWidth);
        } else {
            if (alternate) {
                layoutThreeFlexible(first, second, third, containerWidth);
            } else {
                // With alternate false, the second item becomes the full-height tile.
                layoutThreeFlexible(second, first, third, containerWidth);
            }
        }
    }

    // a takes the full row height, b and c are stacked beside it
    public final void layoutThreeFlexible(ClusterItem a, ClusterItem b, ClusterItem c, long containerWidth) {
        long hA = b.naturalHeight;
        long wB = c.naturalWidth;
        long wA = a.naturalWidth;
        long hB = c.naturalHeight;
        long wC = b.naturalWidth;
        long hC = a.naturalHeight;
        float totals =
                (hA * wB * wA) +
                        (hB * wC * wA) +
                        (hC * wC * wB);
        // The scales make b and c equal in width, make a as tall as b and c together, and make a
        // plus that column as wide as containerWidth. For example, a at 300x600 and b and c at
        // 300x300, with a width of 600, give all three scales 1.0.
        b.scale = (float) (wB * hC * containerWidth) / totals;
        c.scale = (float) (wC * hC * containerWidth) / totals;
        a.scale = (float) (((wB * hA) + (wC * hB)) * containerWidth) / totals;
        b.displayWidth = Math.round(b.naturalWidth * b.scale);
        b.displayHeight = Math.round(b.naturalHeight * b.scale);
        c.displayWidth = Math.round(c.naturalWidth * c.scale);
        c.displayHeight = Math.round(c.naturalHeight * c.scale);
        a.displayWidth = Math.round(a.naturalWidth * a.scale);
        // Taken as the sum rather than from a.scale, so the stacked column and a keep exactly one
        // height after rounding.
        a.displayHeight = b.displayHeight + c.displayHeight;

        a.top = 0;
        b.top = 0;
        c.top = b.displayHeight;

        if (alternate) {
            a.left = 0;
            c.left = a.displayWidth;
            b.left = a.displayWidth;
        } else {
            b.left = 0;
            c.left = 0;
            a.left = b.displayWidth;
        }
        pendingHeight = a.displayHeight;
    }

    public final void layoutRow(int containerWidth, List<ClusterItem> row) {
        int count = row.size();
        // Rows of any other size get no layout.
        switch (count) {
            case 1:
                layoutSingle(containerWidth, row);
                break;
            case 2:
                layoutPair(containerWidth, row);
                break;
            case 3:
                layoutTriple(containerWidth, row);
                break;
        }
    }

    public class ClusterItem {
        public final int position;
        public long naturalWidth;
        public long naturalHeight;
        public float aspectRatio;
        public float scale;
        public int displayWidth;
        public int displayHeight;
        public int left;
        public int top;

        public ClusterItem(int position, MediaItem2 mediaItem) {
            this.position = position;
            naturalWidth = mediaItem.getWidth();
            naturalHeight = mediaItem.getHeight();

            // Zero sizes become 1 so that the ratio and scale divisions never divide by zero.
            if (naturalWidth == 0) {
                naturalWidth = 1;
            }
            if (naturalHeight == 0) {
                naturalHeight = 1;
            }

            aspectRatio = naturalHeight / (float) naturalWidth;

            // clamp extreme aspect ratios to between 1:4 and 4:1
            if (aspectRatio > 4.0f) {
                // For example, a width of 100 and a height of 1000 give ratio 10, so the height
                // becomes 400 and the ratio 4.
                naturalHeight = 4 * naturalWidth;
                aspectRatio = 4.0f;
            } else if (aspectRatio < 0.25f) {
                naturalWidth = 4 * naturalHeight;
                aspectRatio = 0.25f;
            }
        }
    }

    public final void flushRow() {
        placeItems(items);
        cursorY += pendingHeight;

        // Runs after placeItems, so it counts only the items left after any item was deferred.
        toggleAlternate(items);

        pendingHeight = 0;
        // skippedItem survives this clear and is put first into the row by the next addItem.
        items.clear();
    }

    public final void skipItem(List<ClusterItem> fromRow, ClusterItem item) {
        fromRow.remove(item);
        // Only one deferred item is held; if one is already held, the case is logged and the new
        // item replaces it.
        if (skippedItem != null) {
            Logger5.log("ClusterLayout", "Trying to skip item when previously skipped is not handled");
        }

        skippedItem = item;
    }

    public final void flushRemaining() {
        if (!items.isEmpty()) {
            placeItems(items);
            cursorY += pendingHeight;
            // Unlike flushRow, this does not flip alternate; it only resets fresh.
            if (!fresh && items.size() > 1) {
                fresh = true;
            }
        }

        // The deferred item is placed last, as a row of its own.
        if (skippedItem != null) {
            items.clear();
            items.add(skippedItem);
            skippedItem = null;

            placeItems(items);
            cursorY += pendingHeight;
        }
    }

    public void layout(StaticLayout2.StaticLayoutBuilder targetView, StaticLayout2.LayoutSize content, List<MediaItem2> items) {
        this.renderer = targetView;
        this.layoutContext = content;
        pendingHeight = 0;
        // New rows start below the builder's current content, plus topOffset.
        cursorY = targetView.getMaxExtent() + topOffset;

        this.items.clear();
        skippedItem = null;
        fresh = true;
        alternate = true;

        for (MediaItem2 item : items) {
            if (!item.isLoaded()) {
                continue;
            }

            // When cachedLayouts is set, items that have a parent are reached only through their
            // group in addWithGroup.
            if (cachedLayouts != null && item.getParentItemId() != null) {
                continue;
            }

            GroupedItems layout = cachedLayouts != null
                    ? cachedLayouts.get(item.getMediaId())
                    : null;
            if (layout != null) {
                addWithGroup(item, layout);
            } else {
                addItem(item);
            }
        }

        flushRemaining();
        // Here items is the parameter, not the field, so the extent is set whenever the input list
        // is non-empty, even if every item was filtered out.
        if (items.size() != 0) {
            targetView.setExtent(targetView.getMinExtent(), cursorY + itemSpacing);
        }
    }

    public final boolean shouldFlush(boolean fresh, List<ClusterItem> items) {
        int count = items.size();
        // The list must not be empty; a wide last item closes the row at once.
        return (fresh && count >= 3)
                || (!fresh && count >= 2)
                || isTall(items.get(count - 1));
    }

    /**
     * A three-item row laid out while fresh flips alternate and clears fresh; the next row of two
     * or more items sets fresh again; single-item rows change nothing.
     */
    public final void toggleAlternate(List<ClusterItem> content) {
        if (fresh && content.size() > 2) {
            alternate = !alternate;
            fresh = false;
        } else if (!fresh && content.size() > 1) {
            fresh = true;
        }
    }

    public final boolean isTall(ClusterItem item) {
        // The bound sits just above 0.5, so an item exactly twice as wide as it is high counts.
        return item.aspectRatio < 0.5001F;
    }

    public final void addItem(MediaItem2 item) {
        // A deferred item enters the row ahead of the new one, and a wide one can close a row on
        // its own.
        if (skippedItem != null) {
            items.add(skippedItem);
            skippedItem = null;

            if (shouldFlush(fresh, items)) {
                flushRow();
            }
        }

        ClusterItem clusterItem = new ClusterItem(item.getPosition(), item);
        items.add(clusterItem);

        if (shouldFlush(fresh, items)) {
            flushRow();
        }
    }

    public final void layoutSingle(int containerWidth, List<ClusterItem> single) {
        ClusterItem item = single.get(0);
        fitSingle(item, containerWidth, isTall(item));
    }

    public final boolean isMixedOrientation(ClusterItem first, ClusterItem second, ClusterItem third) {
        if (alternate) {
            return first.aspectRatio < 1.0f && second.aspectRatio > 1.0f && third.aspectRatio > 1.0f;
        }
        return second.aspectRatio < 1.0f && first.aspectRatio > 1.0f && third.aspectRatio > 1.0f;
    }

    public final void addWithGroup(MediaItem2 item, GroupedItems group) {
        addItem(item);
        // skipping stays set until the next placeItems, so it affects the row that flushes while
        // the sub-items are added.
        if (group.selected) {
            skipping = true;
            for (MediaItem2 subItem : group.items) {
                addItem(subItem);
            }
        }
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    /**
     * Subtracted from the viewport width in placeItems; it is not added between rows.
     */
    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }
}
