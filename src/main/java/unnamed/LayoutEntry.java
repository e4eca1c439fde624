package unnamed;

/**
 * One item placed by a layout pass: the adapter that draws it, its data, its bounds in layout
 * coordinates, its start and end along the scrolling axis, and its position in the layout.
 */
public class LayoutEntry<H, D> {
    public final ViewHolderAdapter<H, D> adapter;
    public final D data;
    /** The item that stays the same across layouts, so a scroll position can follow it. */
    public final Object key;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int start;
    public int end;
    public final int offset;
    public final int position;

    public LayoutEntry(ViewHolderAdapter<H, D> adapter, D data, boolean horizontal, int left, int top,
                       int right, int bottom, int offset, int position) {
        this.adapter = adapter;
        this.data = data;
        this.key = data;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.start = horizontal ? left : top;
        this.end = horizontal ? right : bottom;
        this.offset = offset;
        this.position = position;
    }

    public static <H, D> LayoutEntry<H, D> create(ViewHolderAdapter<H, D> adapter, D data, boolean horizontal,
                                                  int x1, int y1, int x2, int y2, int offset, int position) {
        return new LayoutEntry<>(adapter, data, horizontal, x1, y1, x2, y2, offset, position);
    }

    /** An item can anchor the scroll position only when its adapter holds data for it. */
    public boolean isAnchorable() {
        return adapter != null && adapter.hasData(data);
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }
}
