package unnamed;

import android.graphics.Point;
import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * Layout entries collected while laying out a list, with their covered extent.
 */
public class LayoutState {

    public final ArrayList<LayoutEntry> items;

    public int leadingEdge;
    public int trailingEdge;
    public int scrollOffset;
    public ListViewMetrics config;
    public int extraSpace;
    public boolean stackFromEnd;

    public SparseIntArray flags;

    public LayoutState() {
        this.items = new ArrayList<>();
        this.config = new ListViewMetrics();
        this.scrollOffset = 0;
        this.extraSpace = 0;
        this.stackFromEnd = false;
        this.leadingEdge = 0;
        this.trailingEdge = 0;
    }

    /** Add a new item */
    public <D> LayoutEntry<?, D> addItem(ViewHolderAdapter<?, D> adapter, D data, int x1, int y1, int x2, int y2, int slot) {
        LayoutEntry<?, D> entry = LayoutEntry
                .create(adapter, data, config.horizontal, x1, y1, x2, y2, slot, items.size());
        items.add(entry);
        // leadingEdge moves only when stacking from the end and otherwise keeps its set value (0
        // by default). trailingEdge always grows.
        if (stackFromEnd) {
            leadingEdge = Math.min(leadingEdge, config.horizontal ? x1 : y1);
        }
        trailingEdge = Math.max(trailingEdge, config.horizontal ? x2 : y2);
        return entry;
    }

    public void addFlags(int key, int flags) {
        if (this.flags == null) this.flags = new SparseIntArray();
        // New bits are ORed into the existing ones; a missing key counts as 0.
        this.flags.put(key, flags | this.flags.get(key, 0));
    }

    /** Find an existing item */
    public LayoutEntry findItem(ViewHolderAdapter<?, ?> adapter, Object data) {
        for(LayoutEntry entry : items) {
            // Adapters are compared by identity and data by equals. Null data matches only null
            // data, and the first match in insertion order wins.
            if ((entry.adapter == adapter) &&
                    (data == null ? entry.data == null : data.equals(entry.data))) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Collect all items whose screen rectangles may intersect the range in the list layout.
     */
    public void collectIntersecting(ArrayList<LayoutEntry> result, int pos1, int pos2) {
        for(LayoutEntry item : items) {
            // Comparisons are strict, so merely touching does not count. For example, an entry
            // spanning 100..200 is excluded from the range 200..300.
            if ((item.start < pos2) && (item.end > pos1)) {
                result.add(item);
            }
        }
    }

    /** Find the item of the given class at the position relative to the layout. */
    public <D> D findAt(Class<D> clazz, Point p) {
        for(LayoutEntry entry : items) {
            // Bounds are open, so a point on an edge misses. The first match in insertion order is
            // returned.
            if (entry.left >= p.x) continue;
            if (entry.right <= p.x) continue;
            if (entry.top >= p.y) continue;
            if (entry.bottom <= p.y) continue;
            // Data must be clazz or a subclass of it; null data is skipped.
            if ((entry.data != null) && clazz.isAssignableFrom(entry.data.getClass())) {
                @SuppressWarnings("unchecked")
                D obj = (D) entry.data;
                return obj;
            }
        }
        return null;
    }

    public int getLeadingEdge() {
        return this.leadingEdge;
    }

    public void shiftAll(int dx, int dy) {
        shiftRange(dx, dy, 0, items.size());
    }

    /**
     * end is exclusive. start and end move only along the main axis.
     */
    public void shiftRange(int dx, int dy, int begin, int end) {
        for(int i = begin; i < end; i++) {
            LayoutEntry entry = items.get(i);
            entry.left += dx;
            entry.right += dx;
            entry.top += dy;
            entry.bottom += dy;
            if (config.horizontal) {
                entry.start += dx;
                entry.end += dx;
            } else {
                entry.start += dy;
                entry.end += dy;
            }
        }
    }

    public void setStackFromEnd(boolean end) {
        this.stackFromEnd = end;
    }

    public void setExtraSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }

    public void setExtraFromViewport(int viewportPx) {
        // Pads up to the viewport and never goes negative. For example, a viewport of 1000 with a
        // span of 600 gives 400; a span of 1200 gives 0.
        this.extraSpace = Math.max(0, viewportPx - getSpan());
    }

    public void setLeadingEdge(int edge) {
        this.leadingEdge = edge;
    }

    /**
     * For example, a leading edge of -50 and a trailing edge of 950 give 1000.
     */
    /** The first item's length along the scroll axis; 0 with no items. */
    public int getItemSize() {
        if (items.isEmpty()) {
            return 0;
        }
        LayoutEntry first = items.get(0);
        return config != null && config.horizontal ? first.right - first.left : first.bottom - first.top;
    }

    public int getSpan() { return trailingEdge - leadingEdge; }

    public int getTotalSize() {
        return getSpan() + extraSpace;
    }

    /** Where the items laid out so far end along the main axis. */
    public int getContentEnd() {
        return trailingEdge;
    }

    /** How far the list can scroll along the main axis: the items and the extra space after them. */
    public int getVisibleEnd() {
        return leadingEdge + getTotalSize();
    }

    /** Adds the given room after the items; nothing when it is not positive. */
    public void reserveExtra(int extra) {
        extraSpace += Math.max(0, extra);
    }
}
