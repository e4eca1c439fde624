/*
 * Immutable left, top, right and bottom inset values with value equality, convertible from a Rect
 * or platform Insets and back to platform Insets. The of factory returns the shared NONE instance
 * for an all-zero set, and union takes the larger value on each edge.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;

public final class Insets2 {

    public static final Insets2 NONE = new Insets2(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Each edge is the maximum of the two; e.g. (10,0,0,5) and (4,8,0,2) give (10,8,0,5).
     */
    public static Insets2 union(Insets2 a, Insets2 b) {
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top),
                Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    public static Insets2 of(int left, int top, int right, int bottom) {
        // All-zero input reuses NONE; equals compares fields, so callers need not rely on
        // identity.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return NONE;
        }

        return new Insets2(left, top, right, bottom);
    }

    /**
     * The Rect's four fields are copied as edge values as they are, not converted from coordinates
     * to distances.
     */
    public static Insets2 fromRect(Rect r) {
        return of(r.left, r.top, r.right, r.bottom);
    }

    public static Insets2 fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * The platform Insets class exists only from API level 29, which is why the call goes through
     * the nested helper.
     */
    public Insets toInsets() {
        return Api29Helper.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Insets2 that = (Insets2) o;

        return bottom == that.bottom &&
                left == that.left &&
                right == that.right &&
                top == that.top;
    }

    @Override
    public int hashCode() {
        // Combines the fields in left, top, right, bottom order with multiplier 31, so sets that
        // are equal hash alike.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" + "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }

    public static class Api29Helper {

        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }
}
