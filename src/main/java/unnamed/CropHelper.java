package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

/**
 * Finds what a touch on the crop overlay grabs.
 */
public final class CropHelper {

    /** How far from a handle a touch still grabs it: 24 dp, in pixels. */
    public static float density(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.getResources().getDisplayMetrics());
    }

    /** The handle within tolerance of the touch (corners before sides), the centre inside, else null. */
    public static CropHandler findHandler(float x, float y, float left, float top, float right, float bottom,
                                          float tolerance) {
        boolean nearLeft = Math.abs(x - left) <= tolerance;
        boolean nearRight = Math.abs(x - right) <= tolerance;
        boolean nearTop = Math.abs(y - top) <= tolerance;
        boolean nearBottom = Math.abs(y - bottom) <= tolerance;
        boolean betweenX = x > left && x < right;
        boolean betweenY = y > top && y < bottom;
        if (nearLeft && nearTop) return CropHandler.TOP_LEFT;
        if (nearRight && nearTop) return CropHandler.TOP_RIGHT;
        if (nearLeft && nearBottom) return CropHandler.BOTTOM_LEFT;
        if (nearRight && nearBottom) return CropHandler.BOTTOM_RIGHT;
        if (nearLeft && betweenY) return CropHandler.LEFT;
        if (nearRight && betweenY) return CropHandler.RIGHT;
        if (nearTop && betweenX) return CropHandler.TOP;
        if (nearBottom && betweenX) return CropHandler.BOTTOM;
        if (betweenX && betweenY) return CropHandler.CENTER;
        return null;
    }

    /** How far the grabbed edges lie from the touch, so that a drag moves them without a jump. */
    public static Pair<Float, Float> computeOffset(CropHandler handler, float x, float y, float left, float top,
                                                   float right, float bottom) {
        float dx = handler.horizontal == CropEdge.LEFT ? left - x : handler.horizontal == CropEdge.RIGHT ? right - x : 0f;
        float dy = handler.vertical == CropEdge.TOP ? top - y : handler.vertical == CropEdge.BOTTOM ? bottom - y : 0f;
        return new Pair<>(dx, dy);
    }
}
