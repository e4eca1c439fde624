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
}
