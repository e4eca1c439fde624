/*
 * Mutable set of four int offsets, one per side, that can be set outright, copied from another
 * instance or a Rect, compared side by side and summed in place.
 */
package unnamed;

import android.graphics.Rect;

public class EdgeOffsets {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public EdgeOffsets() {
        set(0, 0, 0, 0);
    }

    /**
     * Reads the source's fields directly, so a null source throws NullPointerException.
     */
    public EdgeOffsets(EdgeOffsets source) {
        copyFrom(source);
    }

    public EdgeOffsets(int left, int top, int right, int bottom) {
        set(left, top, right, bottom);
    }

    public void setFromRect(Rect rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }

    public void copyFrom(EdgeOffsets source) {
        left = source.left;
        top = source.top;
        right = source.right;
        bottom = source.bottom;
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public boolean equalTo(EdgeOffsets other) {
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    /**
     * Sums each side on its own: (1, 2, 3, 4) plus (10, 0, 0, 5) gives (11, 2, 3, 9); overflow
     * wraps as in plain int arithmetic.
     */
    public void add(EdgeOffsets inner) {
        left = left + inner.left;
        top = top + inner.top;
        right = right + inner.right;
        bottom = bottom + inner.bottom;
    }
}
