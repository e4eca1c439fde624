package unnamed;

import android.graphics.Rect;

/**
 * A part of the crop rectangle that a touch drags: a corner moves two edges, a side one, and the
 * centre moves the whole crop.
 */
public enum CropHandler {
    TOP_LEFT(CropEdge.LEFT, CropEdge.TOP),
    TOP_RIGHT(CropEdge.RIGHT, CropEdge.TOP),
    BOTTOM_LEFT(CropEdge.LEFT, CropEdge.BOTTOM),
    BOTTOM_RIGHT(CropEdge.RIGHT, CropEdge.BOTTOM),
    LEFT(CropEdge.LEFT, null),
    TOP(null, CropEdge.TOP),
    RIGHT(CropEdge.RIGHT, null),
    BOTTOM(null, CropEdge.BOTTOM),
    CENTER(null, null);

    /** The edge that the touch's x moves, and the one that its y moves; null for none. */
    public final CropEdge horizontal;
    public final CropEdge vertical;
    public float lastX;
    public float lastY;

    CropHandler(CropEdge horizontal, CropEdge vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public void press(float x, float y) {
        lastX = x;
        lastY = y;
    }

    public void moveFree(float x, float y, Rect bounds, float snap) {
        if (this == CENTER) {
            CropEdge.offset(x - lastX, y - lastY, bounds);
            press(x, y);
            return;
        }
        if (horizontal != null) {
            horizontal.moveTo(x, bounds, snap);
        }
        if (vertical != null) {
            vertical.moveTo(y, bounds, snap);
        }
    }

    /** Moves as moveFree does, then sets the other side so that width / height is the ratio. */
    public void moveAspect(float x, float y, float aspectRatio, Rect bounds, float snap) {
        moveFree(x, y, bounds, snap);
        if (this == CENTER) {
            return;
        }
        if (vertical == null) {
            float height = CropEdge.cropWidth() / aspectRatio;
            float centerY = (CropEdge.TOP.value + CropEdge.BOTTOM.value) / 2;
            CropEdge.TOP.value = centerY - height / 2;
            CropEdge.BOTTOM.value = centerY + height / 2;
        } else if (horizontal == null) {
            float width = CropEdge.cropHeight() * aspectRatio;
            float centerX = (CropEdge.LEFT.value + CropEdge.RIGHT.value) / 2;
            CropEdge.LEFT.value = centerX - width / 2;
            CropEdge.RIGHT.value = centerX + width / 2;
        } else if (horizontal == CropEdge.LEFT) {
            CropEdge.LEFT.value = CropEdge.RIGHT.value - CropEdge.cropHeight() * aspectRatio;
        } else {
            CropEdge.RIGHT.value = CropEdge.LEFT.value + CropEdge.cropHeight() * aspectRatio;
        }
    }
}
