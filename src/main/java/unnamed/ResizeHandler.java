/*
 * Base for crop-box resize handles that pair two crop edges; subclasses implement resize,
 * selectEdges decides which edge of the pair leads a drag, and applyScale moves both. The shared
 * EdgePair is rewritten by each selectEdges call and read by applyScale, so selection must come
 * first.
 */
package unnamed;

import android.graphics.Rect;

public abstract class ResizeHandler {

    public CropEdge firstEdge;
    public CropEdge secondEdge;

    public EdgePair edgePair;

    public ResizeHandler(CropEdge firstEdge, CropEdge secondEdge) {
        this.firstEdge = firstEdge;
        this.secondEdge = secondEdge;
        edgePair = new EdgePair(firstEdge, secondEdge);
    }

    public EdgePair getEdgePair() {
        return edgePair;
    }

    public abstract void resize(float offsetX, float offsetY, float scale, Rect imageEdges, float aspectRatio);

    public void onDrag(float offsetX, float offsetY) {

    }

    public EdgePair selectEdges(float x, float y, float touchTargetRadius) {
        // A getDistance result beyond the radius makes the second edge primary; at or within the
        // radius the first edge leads.
        boolean edgeTouched = getDistance(x, y) > touchTargetRadius;
        if (edgeTouched) {
            edgePair.primary = secondEdge;
            edgePair.secondary = firstEdge;
        } else {
            edgePair.primary = firstEdge;
            edgePair.secondary = secondEdge;
        }

        return edgePair;
    }

    /**
     * x replaces left or right only when secondEdge is that edge, and y replaces top or bottom
     * only when firstEdge is; e.g. firstEdge TOP and secondEdge RIGHT give (LEFT default, y, x,
     * BOTTOM default).
     */
    public final float getDistance(float x, float y) {
        // Edges not handled here fall back to their default coordinates
        float left = secondEdge == CropEdge.LEFT ? x : CropEdge.LEFT.getValue();
        float top = firstEdge == CropEdge.TOP ? y : CropEdge.TOP.getValue();
        float right = secondEdge != CropEdge.RIGHT ? CropEdge.RIGHT.getValue() : x;
        float bottom = firstEdge != CropEdge.BOTTOM ? CropEdge.BOTTOM.getValue() : y;

        return MathUtils.deltaRatio(left, top, right, bottom);
    }

    public void applyScale(float offsetX, float offsetY, Rect imageEdges, float scale) {
        EdgePair edgePair = getEdgePair();

        // A null slot is skipped; each present edge moves with the same offsets, scale and a fixed
        // last factor of 1.0.
        if (edgePair.primary != null)
            edgePair.primary.apply(offsetX, offsetY, imageEdges, scale, 1.0F);

        if (edgePair.secondary != null)
            edgePair.secondary.apply(offsetX, offsetY, imageEdges, scale, 1.0F);
    }
}
