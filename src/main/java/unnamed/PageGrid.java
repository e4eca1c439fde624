/*
 * Lays out page headers and media items as a vertical column grid and turns drag-and-drop
 * positions into placements. layout walks the registry's pages in order, stacking each header as a
 * full-width row and dropping each item at the lowest bottom among the columns it covers, which
 * columnBottoms tracks. The same walk runs in two passes: given a LayoutState it emits positioned
 * views and records each header's top and id, and given null it fills per-column lists of drop
 * offsets. update snaps a drag point to those lists, and placeItems or placeAfter then rebuild a
 * page's item order and slots around the snapped point.
 */
package unnamed;

import android.content.res.Resources;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class PageGrid {
    public final MediaItemGridAdapter gridAdapter;
    public final ViewHolderAdapter<Void, Void> dropCursorAdapter = new ViewHolderAdapter<>(R.layout.mi_drive_drop_cursor);
    public final ViewHolderAdapter<Void, Void> previewItemAdapter = new ViewHolderAdapter<>(R.layout.mi_drive_layout_preview_item);
    public final ViewHolderAdapter<?, MediaItem2> placeholderAdapter;
    public final ViewHolderAdapter<?, PageIndexItem> pageHeaderAdapter;
    public Resources resources;
    public int pageHeightWithText;
    public int pageHeightWithoutText;
    public OfflineDriveFragment fragment;
    public int width;
    public int spanCount;
    public int columnSpan;
    public int columnStride;
    public int itemWidth;
    public int gap;
    public int marginLeft;
    public int marginRight;
    public int marginBottom;
    public int padding;
    /**
     * Current bottom of each column. There are five slots because spanCount is clamped to at most
     * 5. An item's top is the largest bottom among the columns it covers.
     */
    public final int[] columnBottoms = new int[5];
    public int contentHeight;
    public boolean enabled;
    public long focusTime;
    public int focusColumn;
    public int focusColumnStart;
    public int focusPosition;
    public int pageIndex;
    /**
     * Index of the last header whose row ends at or above focusPosition; placeItems and placeAfter
     * read their page id from positionIds at this index.
     */
    public int anchorIndex;
    public boolean drawFocus = true;
    public PageColumn[] columns;
    /**
     * Top offset of each laid-out header, indexed like positionIds. prepareColumns fills it with
     * Integer.MAX_VALUE so the unused tail slots keep the array sorted for findIndexAt.
     */
    public int[] positions = new int[0];
    public long[] positionIds = new long[0];
    public int mode = 0;
    /**
     * Long.MIN_VALUE means no pending item. While an item with this media id is laid out, the
     * values from setPending replace its width, column, span and drawn position.
     */
    public long pendingItemId = Long.MIN_VALUE;
    public int pendingSize;
    public int pendingOffset;
    public int pendingPosition;
    public boolean pendingCentered;
    public int pendingSpan;
    public int pendingColumn;
    public final int dropCursorHeight;
    public final int dropCursorGap;
    /**
     * Pixel limits converted from fixed dp values: how far outside a column span a drop x may
     * fall, and how far below y the next drop offset may lie and still be chosen.
     */
    public final int nearestThreshold;
    public final int snapThreshold;

    public PageGrid(OfflineDriveFragment fragment, MediaItemGridAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
        Resources resources = fragment.getResources();
        this.placeholderAdapter = new ViewHolderAdapter<>(R.layout.mi_drive_map_placeholder);
        this.resources = resources;
        this.pageHeightWithoutText = resources.getDimensionPixelSize(R.dimen.mi_drive_page_height_without_text);
        this.pageHeightWithText = resources.getDimensionPixelSize(R.dimen.mi_drive_page_height_with_text);
        this.fragment = fragment;
        this.marginLeft = resources.getDimensionPixelSize(R.dimen.mi_drive_items_margin_left);
        this.marginRight = resources.getDimensionPixelSize(R.dimen.mi_drive_items_margin_right);
        this.marginBottom = resources.getDimensionPixelSize(R.dimen.mi_drive_items_margin_bottom);
        this.dropCursorHeight = Utilities.dpToPx(resources, 18.0f);
        this.dropCursorGap = Utilities.dpToPx(resources, 2.0f);
        this.nearestThreshold = Utilities.dpToPx(resources, 16.0f);
        this.snapThreshold = Utilities.dpToPx(resources, 64.0f);
        this.pageHeaderAdapter = new PageHeaderBinder(fragment);
    }

    /**
     * Row-major order: sort index first, then crop x. Explicit comparisons are used instead of
     * subtraction, so large values cannot overflow.
     */
    public static int compareItems(MediaItem2 a, MediaItem2 b) {
        int as = a.getSortIndexValue();
        int bs = b.getSortIndexValue();
        if (as != bs) {
            return as < bs ? -1 : 1;
        }
        int ax = a.getCropX();
        int bx = b.getCropX();
        if (ax != bx) {
            return ax < bx ? -1 : 1;
        }
        return 0;
    }

    /**
     * Puts a full-width header row at contentHeight and lifts every column bottom to its lower
     * edge, so the page's items start below it. For example, contentHeight 400 and height 120
     * place the row at 400..520. The view pass records its top and id, while the snap pass adds
     * 520 as a drop offset to every column.
     */
    public final void layoutRow(ViewHolderAdapter<?, PageIndexItem> adapter, PageIndexItem item, LayoutState state, int height) {
        if (state != null) {
            state.addItem(adapter, item, 0, this.contentHeight, this.width, this.contentHeight + height, 0);
            this.positions[this.pageIndex] = this.contentHeight;
            this.positionIds[this.pageIndex] = item.id;
            // A focusPosition at or below this header's bottom makes it the anchor; later headers
            // overwrite it.
            if (this.focusPosition >= this.contentHeight + height) {
                this.anchorIndex = this.pageIndex;
            }
        }
        this.contentHeight += height;
        Arrays.fill(this.columnBottoms, this.contentHeight);
        if (state == null) {
            for (PageColumn column : this.columns) {
                column.positions[column.count++] = this.contentHeight;
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Mode 0 means no group mode is set, so it never counts as different.
     */
    public final boolean isDifferentGroup(ItemRegistry2 registry) {
        return this.mode != 0 && registry != null && this.mode != registry.mode;
    }

    public void refresh(ItemRegistry2 registry, int estimatedSize) {
        if (this.enabled) {
            this.layout(registry, null, estimatedSize);
        }
    }

    /**
     * Returns true when anything a redraw depends on has changed. A new enabled flag, focusTime or
     * span rebuilds the snap offsets first, so the column lookup below sees columns for the
     * current span. With no active drop, or when x matches no column, both focus values become -1.
     */
    public boolean update(boolean enabled, long focusTime, int colSpan, ItemRegistry2 registry, int x, int y, boolean dropActive, int estimatedSize) {
        int column;
        int position;
        boolean modified = false;
        if (this.enabled != enabled || this.focusTime != focusTime || this.columnSpan != colSpan) {
            this.enabled = enabled;
            this.focusTime = focusTime;
            this.columnSpan = colSpan;
            this.refresh(registry, estimatedSize);
            modified = true;
        }
        if (enabled && dropActive) {
            column = this.findNearestColumn(x);
            position = this.findSnapPosition(y, column);
        } else {
            position = -1;
            column = -1;
        }
        if (this.focusColumn != column || this.focusPosition != position) {
            this.focusColumn = column;
            this.focusColumnStart = column >= 0 ? this.columns[column].start : -1;
            this.focusPosition = position;
            modified = true;
        }
        return modified;
    }

    public boolean setDrawFocus(boolean draw) {
        if (this.drawFocus != draw) {
            this.drawFocus = draw;
            return true;
        }
        return false;
    }

    public boolean setPadding(int padding) {
        if (this.padding != padding) {
            this.padding = padding;
            return true;
        }
        return false;
    }

    /**
     * Does nothing for an unchanged width; otherwise, when enabled, it rebuilds the snap offsets
     * with the new column geometry.
     */
    public final void setWidth(int width, ItemRegistry2 registry, int estimatedSize) {
        if (this.width != width) {
            this.width = width;
            if (this.enabled) {
                this.layout(registry, null, estimatedSize);
            }
        }
    }

    public void setPending(long itemId, int size, int offset, int position, boolean centered, int column, int span) {
        this.pendingItemId = itemId;
        this.pendingSize = size;
        this.pendingOffset = offset;
        this.pendingPosition = position;
        this.pendingCentered = centered;
        this.pendingColumn = column;
        this.pendingSpan = span;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the item list for the page whose items carry the given revision, with carry inserted
     * at the drop offset. First come the grid and placeholder entries whose bottom plus gap is at
     * most the width argument, then carry, then the rest, each group in layout order. placeItem
     * passes focusPosition as width: with a drop at 500 and gap 10, an entry ending at 480 goes
     * before carry and one ending at 495 goes after it. Entries with carry's media id are skipped.
     */
    public ArrayList<MediaItem2> buildRow(LayoutState state, MediaItem2 carry, int width, long revision) {
        ArrayList<MediaItem2> row = new ArrayList<>(state.getSpan());
        for (LayoutEntry entry : state.items) {
            if (entry.adapter != this.gridAdapter && entry.adapter != this.placeholderAdapter) continue;
            MediaItem2 item = (MediaItem2) entry.data;
            if (item.getRevision() != revision || entry.bottom + this.gap > width || item.getMediaId() == carry.getMediaId()) continue;
            row.add(item);
        }
        carry.setPosition(row.size());
        row.add(carry);
        for (LayoutEntry entry : state.items) {
            if (entry.adapter != this.gridAdapter && entry.adapter != this.placeholderAdapter) continue;
            MediaItem2 item = (MediaItem2) entry.data;
            if (item.getRevision() != revision || entry.bottom + this.gap <= width || item.getMediaId() == carry.getMediaId()) continue;
            row.add(item);
        }
        return row;
    }

    public boolean hasFocus() {
        return this.enabled && this.focusColumn >= 0 && this.focusPosition >= 0;
    }

    /**
     * Returns with nothing changed when the registry is missing or has no items or no pages. Pages
     * follow map order. The first page that is not visible ends the walk, and a hidden page skips
     * its header but still lays out its items.
     */
    public final void layout(ItemRegistry2 registry, LayoutState state, int estimatedSize) {
        if (registry == null || registry.itemCount == 0 || registry.pageCounter == 0) {
            return;
        }
        // Clamps to 3..5 columns: 7 becomes 5 and 2 becomes 3.
        this.spanCount = Math.max(3, Math.min(5, registry.columnCount));
        this.prepareColumns(registry, state, estimatedSize);
        this.pageIndex = -1;
        this.fragment.markNewItems();
        this.fragment.clearNewItems();
        for (PageIndexItem item : registry.pages.values()) {
            if (!item.visible) {
                break;
            }
            if (!item.hidden) {
                this.pageIndex++;
                // A page with a cover item uses the shorter header height without text.
                int height = item.coverItem != null ? this.pageHeightWithoutText : this.pageHeightWithText;
                this.layoutRow(this.pageHeaderAdapter, item, state, height);
            }
            for (MediaItem2 child : item.items) {
                this.layoutItem(child, state);
            }
        }
        this.finishLayout(state);
    }

    /**
     * Applies the viewport width first. It then draws date placeholders when the registry's mode
     * differs from the set mode, and does the real layout otherwise.
     */
    public void relayout(LayoutState state, ItemRegistry2 registry, int estimatedSize) {
        this.setWidth(state.config.width, registry, estimatedSize);
        if (this.isDifferentGroup(registry)) {
            this.addDateRows(registry, state);
        } else {
            this.layout(registry, state, estimatedSize);
        }
    }

    // Fills the viewport with placeholder headers and preview rows.
    public final void addDateRows(ItemRegistry2 registry, LayoutState state) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Field 1 is Calendar.YEAR.
        long currentYear = calendar.get(1);
        // Preview rows are three quarters of an item width tall; an item width of 200 gives 150.
        int rowEntityHeight = (int) (this.itemWidth * 0.75f);
        int inset = this.getLeftOffset();
        long index = 0;
        int rowIndex = 0;
        int top = 0;
        // This is a do-while, so at least one preview row is added even when the viewport height
        // is zero.
        do {
            // Headers come before rows 0 and 2 only, with ids 0 and 1. Id 0 uses the january
            // default string with the current year, and id 1 uses the november default with the
            // year before. Mode 2 picks the added-on wording.
            if (rowIndex == 0 || rowIndex == 2) {
                PageIndexItem pageMark = new PageIndexItem();
                pageMark.id = index++;
                pageMark.index = rowIndex;
                Resources r = this.resources;
                pageMark.title = r.getString(this.mode == 2 ? R.string.mi_drive_pages_added_on : R.string.mi_drive_pages_taken_on,
                        r.getString(pageMark.id == 0 ? R.string.mi_drive_pages_january_default : R.string.mi_drive_pages_november_default,
                                pageMark.id == 0 ? currentYear : currentYear - 1));
                int headerHeight = pageMark.coverItem != null ? this.pageHeightWithoutText : this.pageHeightWithText;
                int bottom = top + headerHeight;
                state.addItem(this.pageHeaderAdapter, pageMark, 0, top, this.width, bottom, 0);
                top = bottom;
            }
            for (int k = 0; k < this.spanCount; k++) {
                int offset = this.columnStride * k + inset;
                state.addItem(this.previewItemAdapter, null, offset, top, offset + this.itemWidth, top + rowEntityHeight, 0);
            }
            top += this.gap + rowEntityHeight;
            rowIndex++;
        } while (top < state.config.height);
    }

    /**
     * Keeps the column whose center is closest to x, taking the first one on ties because the test
     * is strict. It then accepts that column only when x lies inside its span or less than
     * nearestThreshold outside it. With a column spanning 100..300 and a threshold of 40, x 330 is
     * accepted and x 350 gives -1. Having no columns also gives -1.
     */
    public final int findNearestColumn(int x) {
        int n = this.columns != null ? this.columns.length : 0;
        int column = -1;
        int best = Integer.MAX_VALUE; // distance from the column center to x
        int side = Integer.MAX_VALUE; // outside distance of x from the start/end
        int i = 0;
        while (i < n) {
            PageColumn candidate = this.columns[i];
            int center = (candidate.start + candidate.end) / 2;
            if (Math.abs(center - x) < best) {
                int right;
                int left = Math.max(0, candidate.start - x);
                int outside = Math.max(left, (right = Math.max(0, x - candidate.end)));
                side = outside;
                column = i;
                best = Math.abs(center - x);
            }
            ++i;
        }
        return side < this.nearestThreshold ? column : -1;
    }

    /**
     * Needs sorted offsets, which finishLayout provides in the snap pass. The insertion point
     * gives the offset at or after y and the one before it, both clamped to the array. The later
     * one wins only if it is strictly closer and nearer than snapThreshold: with offsets 0, 300,
     * 600 and a threshold of 64, y 420 gives 300 and y 560 gives 600.
     */
    public final int findSnapPosition(int y, int column) {
        if (this.columns == null) {
            return -1;
        }
        if (column < 0) {
            return -1;
        }
        PageColumn picked = this.columns[column];
        if (picked.count == 0) {
            return -1;
        }
        int i = Arrays.binarySearch(picked.positions, 0, picked.count, y);
        if (i < 0) {
            i = ~i;
        }
        int after = picked.positions[Math.min(picked.count - 1, i)];
        int before = picked.positions[Math.max(0, i - 1)];
        int distance = Math.abs(after - y);
        if (distance >= Math.abs(before - y) || distance >= this.snapThreshold) {
            return before;
        }
        return after;
    }

    // Gives each item the first free row across the columns it spans and records changed rows.
    public void sortAndPlace(ItemLayoutBundle edits, PageIndexItem page, MediaItem2 target) {
        // Slots are handed out in the list's current order, so the order buildRow produced decides
        // which item takes the earlier row where spans overlap. Column and span are clamped as in
        // layoutItem.
        int[] used = new int[this.spanCount];
        for (MediaItem2 all : page.items) {
            int left = Math.max(0, Math.min(this.spanCount - 1, all.getCropX()));
            int width = Math.max(1, Math.min(this.spanCount - left, all.getCropZoom()));
            int slot = ArrayUtils.maxInRange(used, left, left + width);
            all.setSortIndex(slot);
            Arrays.fill(used, left, left + width, slot + 1);
        }
        Collections.sort(page.items, PageGrid::compareItems);
        for (MediaItem2 ordered : page.items) {
            // Items with a Long.MIN_VALUE media id, such as the probe from placeAfter, produce no
            // edit. Other items produce one when their stored y differs from the new slot, and the
            // target always does.
            if (ordered.getMediaId() == Long.MIN_VALUE) continue;
            int index = ordered.getSortIndexValue();
            if (ordered.getCropY() == index && ordered != target) continue;
            edits.addItem(ordered.getMediaId(), page.id, ordered.getCropX(), index, ordered.getCropZoom());
        }
    }

    /**
     * Needs an earlier view pass with focus, since it reads anchorIndex and focusColumn. The item
     * is re-cropped onto the anchor page at the focused column with the given width, keeping its
     * y. It is then removed from every other page's list.
     */
    public void placeItems(LayoutState layoutState, LinkedHashMap<Long, PageIndexItem> pages, MediaItem2 item, int width, ItemLayoutBundle editor) {
        long pageId = this.positionIds[this.anchorIndex];
        this.placeItem(layoutState, pages, MediaItem2.withCrop(item, pageId, this.focusColumn, item.getCropY(), width), editor);
        for (PageIndexItem page : pages.values()) {
            if (page.id != pageId) {
                page.items.remove(item);
            }
        }
    }

    /**
     * getRevision carries the target page id here, and an unknown page does nothing. The page's
     * list is rebuilt around focusPosition and its slots are reassigned, with changes written to
     * editor.
     */
    public final void placeItem(LayoutState layoutState, LinkedHashMap<Long, PageIndexItem> pages, MediaItem2 item, ItemLayoutBundle editor) {
        long pageId = item.getRevision();
        PageIndexItem page = pages.get(pageId);
        if (page == null) {
            return;
        }
        page.items = this.buildRow(layoutState, item, this.focusPosition, pageId);
        this.sortAndPlace(editor, page, item);
    }

    /**
     * Probes where a new card would land. A Long.MIN_VALUE item is placed at the focused column of
     * the anchor page, and the column, slot, width and page id it ends up with are copied into
     * action. The probe stays in that page's list.
     */
    public void placeAfter(LayoutState layoutState, LinkedHashMap<Long, PageIndexItem> pages, int width, AddTextCardAction action) {
        MediaItem2 item = MediaItem2.createCrop(Long.MIN_VALUE, this.positionIds[this.anchorIndex], this.focusColumn, 0, width);
        this.placeItem(layoutState, pages, item, action);
        action.setColumn(item.getCropX()).setPosition(item.getSortIndexValue()).setWidth(item.getCropZoom()).setPageId(item.getRevision());
    }

    public int getItemWidth() {
        return this.itemWidth;
    }

    public int getSpanCount() {
        return this.spanCount;
    }

    public long getFocusTime() {
        return this.focusTime;
    }

    public int getFocusColumnStart() {
        return this.focusColumnStart;
    }

    public int getFocusPosition() {
        return this.focusPosition;
    }

    /**
     * Equals the right edge of the previous column, not counting the margin: itemWidth 100 and gap
     * 3 give 203 for column 2, which is where column 1 ends.
     */
    public int getPosition(int column) {
        return column * (this.itemWidth + this.gap) - this.gap;
    }

    public final int getLeftOffset() {
        return this.marginLeft;
    }

    /**
     * Page id of the header at or above position, or Long.MIN_VALUE before the first view pass.
     */
    public long getTimeAt(int position) {
        if (this.positionIds.length == 0) {
            return Long.MIN_VALUE;
        }
        int i = this.findIndexAt(position);
        return this.positionIds[i];
    }

    /**
     * Index of the last header top at or above position, clamped to the array. With tops 0 and 500
     * plus an unused MAX_VALUE slot, 620 gives 1 and -10 gives 0.
     */
    public final int findIndexAt(int position) {
        if (this.positions.length == 0) {
            return 0;
        }
        int i = Arrays.binarySearch(this.positions, position);
        if (i < 0) {
            i = ~i - 1;
        }
        return Math.max(0, Math.min(this.positions.length - 1, i));
    }

    public int getOffsetAt(int index) {
        if (index < this.positions.length) {
            return this.positions[index];
        }
        return Integer.MAX_VALUE;
    }

    public int getMode() {
        return this.mode;
    }

    public int getGap() {
        return this.gap;
    }

    /**
     * The column is clamped into 0..spanCount-1 and the span to the columns that remain. With 4
     * columns, x 6 and width 3 become x 3 and width 1. The width then covers the spanned items
     * plus the gaps between them.
     */
    public final void layoutItem(MediaItem2 item, LayoutState layoutState) {
        int x = Math.max(0, Math.min(this.spanCount - 1, item.getCropX()));
        int z = Math.max(1, Math.min(this.spanCount - x, item.getCropZoom()));
        int xe = x + z;
        int w = z * this.itemWidth + (z - 1) * this.gap;
        int x0 = x;
        int z0 = z;
        int xe0 = xe;
        if (item.getMediaId() == this.pendingItemId) {
            w = this.pendingSize;
            x0 = this.pendingColumn;
            z0 = this.pendingSpan;
            xe0 = x0 + z0;
        }
        x = x0;
        z = z0;
        xe = xe0;
        int h = 0;
        // Orientations 1 and 2 take their height from width over scale, so 300 at scale 1.5 gives
        // 200. Orientation 3 uses the grid width over 5.08. Any other orientation gets height 0
        // and adds no view.
        switch (item.getOrientation()) {
            case 1:
            case 2: {
                h = (int) ((float) w / item.getScale());
                break;
            }
            case 3: {
                h = (int) ((float) this.width / 5.08f);
            }
        }
        int left = this.getLeftOffset() + x * (this.itemWidth + this.gap);
        int right = left + w;
        // Starts at the lowest current bottom among the covered columns, so the item never
        // overlaps items above it in any of them.
        int top = ArrayUtils.maxInRange(this.columnBottoms, x, xe);
        int bottom = top + h;
        if (layoutState != null) {
            this.fragment.trackNewItem(top - layoutState.config.height, item);
        }
        // The dragged item, whose media id equals focusTime while enabled, is skipped before the
        // column bottoms move, so the space it held closes up.
        if (item.getMediaId() == this.focusTime && this.enabled) {
            return;
        }
        int next = bottom + this.gap;
        if (layoutState != null) {
            int drawTop = top;
            boolean focused = false;
            if (this.hasFocus()) {
                // The drop offset lies within this item's vertical extent and the focused span
                // overlaps its columns. Moving bottom also pushes later items in those columns
                // down.
                if (top <= this.focusPosition && this.focusPosition < next && x < this.focusColumn + this.columnSpan && this.focusColumn < xe) {
                    // The drop position falls inside this item: start it at the drop position
                    drawTop = this.focusPosition;
                    bottom = drawTop + h;
                    next = bottom + this.gap;
                }
            } else if (this.pendingItemId == item.getMediaId()) {
                focused = true;
                drawTop = this.pendingPosition;
                bottom = drawTop + this.pendingOffset;
                next = bottom + this.gap;
                if (this.pendingCentered) {
                    int adj = z * this.itemWidth + (z - 1) * this.gap - this.pendingSize;
                    left += adj;
                    right += adj;
                }
            }
            if (item.getMediaId() != this.focusTime || !this.enabled) {
                switch (item.getOrientation()) {
                    case 1:
                    case 2: {
                        layoutState.addItem(this.gridAdapter, item, left, drawTop, right, bottom, focused ? 1 : 0);
                        break;
                    }
                    case 3: {
                        layoutState.addItem(this.placeholderAdapter, item, left, drawTop, right, bottom, 0);
                    }
                }
            }
        } else {
            int min;
            // Snap pass: every span start whose columnSpan-wide window overlaps this item gets the
            // item's next top as a drop offset. For example, span 2 and an item in column 2 add to
            // starts 1 and 2.
            int max = Math.max(0, x - (this.columnSpan - 1));
            for (min = Math.min(this.columns.length, xe); max < min; ++max) {
                PageColumn column = this.columns[max];
                column.positions[column.count++] = next;
            }
        }
        // next includes the gap, so the next item in these columns starts one gap below this one.
        Arrays.fill(this.columnBottoms, x, xe, next);
        this.contentHeight = Math.max(this.contentHeight, bottom);
    }

    /**
     * In the view pass, it draws the drop cursor across the focused span, centered on
     * focusPosition and widened on each side by half of the cursor gap plus the grid gap. It then
     * sizes the extra area from content plus bottom margin and padding, or from the viewport when
     * the total is smaller. In the snap pass, items append offsets out of order, so each column is
     * sorted for findSnapPosition's binary search.
     */
    public final void finishLayout(LayoutState layoutState) {
        if (layoutState != null) {
            int padding = this.contentHeight + this.marginBottom + this.padding;
            if (this.hasFocus() && this.drawFocus) {
                int dress = this.dropCursorGap + this.gap;
                int left = this.getLeftOffset() + this.focusColumn * (this.itemWidth + this.gap) - dress / 2;
                int right = left + this.columnSpan * (this.itemWidth + this.gap) - this.gap + dress;
                int top = this.focusPosition - this.dropCursorHeight / 2 - dress / 2;
                int bottom = top + this.dropCursorHeight + this.dropCursorGap;
                layoutState.addItem(this.dropCursorAdapter, null, left, top, right, bottom, 1);
            }
            layoutState.setExtraFromViewport(padding);
            int contentSize = layoutState.getTotalSize();
            int viewport = layoutState.config.height;
            if (contentSize < viewport) {
                layoutState.setExtraFromViewport(viewport);
            }
        }
        else {
            for (PageColumn column : this.columns) {
                Arrays.sort(column.positions, 0, column.count);
            }
        }
        this.fragment.sortItems();
    }

    /**
     * Resets the column bottoms and contentHeight to estimatedSize. The width between the margins
     * is split into spanCount strides, with the last one counted only as its 0.97 item part: 1000
     * available px and 4 columns give a stride of 251, an item of 243 and a gap of 8.
     */
    public final void prepareColumns(ItemRegistry2 registry, LayoutState layoutState, int estimatedSize) {
        Arrays.fill(this.columnBottoms, estimatedSize);
        this.contentHeight = estimatedSize;
        float availableSpace = this.width - this.marginLeft - this.marginRight;
        this.columnStride = (int) (availableSpace / (this.spanCount - 1 + 0.97f));
        this.itemWidth = (int) (this.columnStride * 0.97f);
        this.gap = this.columnStride - this.itemWidth;
        // The header arrays are reallocated only when the page count changes.
        if (layoutState != null) {
            int length = registry.pages.size();
            if (this.positions.length != length) {
                this.positions = new int[length];
                this.positionIds = new long[length];
            }
            Arrays.fill(this.positions, Integer.MAX_VALUE);
        } else {
            // There is one drop column per possible span start, so 5 columns and span 2 give 4.
            // Each has room for one offset per item plus one per page, and its start and end bound
            // the whole span.
            int totalSpan = Math.max(1, this.spanCount - this.columnSpan + 1);
            int size = registry.itemCount + registry.pageCounter;
            if (this.columns == null || this.columns.length != totalSpan) {
                this.columns = new PageColumn[totalSpan];
            }
            int span = this.columnSpan * (this.itemWidth + this.gap) - this.gap;
            int i = 0;
            while (i < totalSpan) {
                PageColumn column = this.columns[i];
                if (column == null) {
                    this.columns[i] = column = new PageColumn();
                }
                if (column.positions == null || column.positions.length != size) {
                    column.positions = new int[size];
                }
                column.start = this.getLeftOffset() + i * (this.itemWidth + this.gap);
                column.end = column.start + span;
                column.count = 0;
                ++i;
            }
        }
    }

    /**
     * Drop target for a span that begins at one column: its pixel bounds, plus the first count
     * entries of positions as offsets.
     */
    public static class PageColumn {
        public int start;
        public int end;
        public int[] positions;
        public int count;

        public PageColumn() {
        }
    }
}
