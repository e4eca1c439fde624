package unnamed;

import android.graphics.Rect;

/**
 * The four edges of the crop rectangle that the crop overlay shows, in the overlay's pixels. There
 * is one crop on screen at a time, so each edge holds its coordinate.
 */
public enum CropEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The crop's sides never get shorter than this, in pixels. */
    public static final float MIN_SIZE = 60f;

    public float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public static float cropWidth() {
        return RIGHT.value - LEFT.value;
    }

    public static float cropHeight() {
        return BOTTOM.value - TOP.value;
    }

    /**
     * Moves this edge to the coordinate, kept inside the bounds (and put on them when it comes
     * within snap of them) and at least MIN_SIZE from the opposite edge.
     */
    public void moveTo(float coordinate, Rect bounds, float snap) {
        switch (this) {
            case LEFT:
                value = coordinate - bounds.left < snap ? bounds.left : Math.min(coordinate, RIGHT.value - MIN_SIZE);
                break;
            case TOP:
                value = coordinate - bounds.top < snap ? bounds.top : Math.min(coordinate, BOTTOM.value - MIN_SIZE);
                break;
            case RIGHT:
                value = bounds.right - coordinate < snap ? bounds.right : Math.max(coordinate, LEFT.value + MIN_SIZE);
                break;
            default:
                value = bounds.bottom - coordinate < snap ? bounds.bottom : Math.max(coordinate, TOP.value + MIN_SIZE);
                break;
        }
    }

    /** Moves the whole crop by dx, dy, as far as the bounds let it go. */
    public static void offset(float dx, float dy, Rect bounds) {
        dx = Math.max(bounds.left - LEFT.value, Math.min(bounds.right - RIGHT.value, dx));
        dy = Math.max(bounds.top - TOP.value, Math.min(bounds.bottom - BOTTOM.value, dy));
        LEFT.value += dx;
        RIGHT.value += dx;
        TOP.value += dy;
        BOTTOM.value += dy;
    }

    /**
     * Moves this edge to the touch (x for a side edge, y for a top or bottom one) as moveTo does,
     * then keeps the crop's other side at least MIN_SIZE long at the aspect ratio (width / height).
     */
    public void apply(float x, float y, Rect bounds, float snap, float aspectRatio) {
        moveTo(this == LEFT || this == RIGHT ? x : y, bounds, snap);
        switch (this) {
            case LEFT:
                value = Math.min(value, RIGHT.value - MIN_SIZE * aspectRatio);
                break;
            case TOP:
                value = Math.min(value, BOTTOM.value - MIN_SIZE / aspectRatio);
                break;
            case RIGHT:
                value = Math.max(value, LEFT.value + MIN_SIZE * aspectRatio);
                break;
            default:
                value = Math.max(value, TOP.value + MIN_SIZE / aspectRatio);
                break;
        }
    }

    /** Sets this edge from the other three so that width / height is the aspect ratio. */
    public void setSize(float aspectRatio) {
        switch (this) {
            case LEFT:
                value = RIGHT.value - aspectRatio * cropHeight();
                break;
            case TOP:
                value = BOTTOM.value - cropWidth() / aspectRatio;
                break;
            case RIGHT:
                value = LEFT.value + aspectRatio * cropHeight();
                break;
            default:
                value = TOP.value + cropWidth() / aspectRatio;
                break;
        }
    }

    /** Whether this edge lies within margin of the bounds' same side, or past it. */
    public boolean needsRelayout(Rect bounds, float margin) {
        switch (this) {
            case LEFT:
                return value - bounds.left < margin;
            case TOP:
                return value - bounds.top < margin;
            case RIGHT:
                return bounds.right - value < margin;
            default:
                return bounds.bottom - value < margin;
        }
    }

    /** Puts this edge on the bounds' same side. */
    public void applyBounds(Rect bounds) {
        switch (this) {
            case LEFT:
                value = bounds.left;
                break;
            case TOP:
                value = bounds.top;
                break;
            case RIGHT:
                value = bounds.right;
                break;
            default:
                value = bounds.bottom;
                break;
        }
    }
}
