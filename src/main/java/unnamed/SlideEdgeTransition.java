/*
 * Computes per-view start delays for a slide transition. Each view's distance is measured from the
 * slide edge and the epicenter, then divided by the scene root's size along the slide axis. That
 * fraction scales the transition duration divided by speedRatio. Appearing views get positive
 * delays and disappearing views negative ones.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class SlideEdgeTransition extends VisibilityBase {
    /**
     * Divides the delay, so a larger ratio shortens every delay.
     */
    public float speedRatio = 3.0f;

    /**
     * 80 is Gravity.BOTTOM. START and END are resolved to LEFT or RIGHT by layout direction when
     * distances are measured.
     */
    public int slideEdge = 80;

    @Override
    public long calculateDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        TransitionValues values = startValues;
        // With no values on either side there is no view to place, so the delay is 0.
        if (values == null && endValues == null) {
            return 0;
        }
        Rect epicenter = transition.getEpicenter();
        // Defaults to -1 for a disappearing view. It becomes +1, with positions read from the end
        // values, when end values exist and the view was not visible at the start.
        int direction = -1;
        if (endValues != null && getViewVisibility(startValues) != View.VISIBLE) {
            direction = +1;
            values = endValues;
        }
        int viewPosition = getViewX(values);
        int viewPosition2 = getViewY(values);
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        // The scene root's screen bounds include its translation.
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // Without an epicenter, the center of the scene root's bounds is used.
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        float fraction =
                (float) calculateSlideDistance(sceneRoot, viewPosition, viewPosition2, epicenterX, epicenterY,
                        left, top, right, bottom) / getSlideDimension(sceneRoot);
        long duration = transition.getDuration();
        // A negative duration means unset, so 300 ms is used.
        duration = duration < 0 ? 300 : duration;
        // For example, duration 300, speedRatio 3 and fraction 0.5 give 50 ms, made negative for a
        // disappearing view.
        return Math.round(direction * duration / speedRatio * fraction);
    }

    public final int calculateSlideDistance(View view, int viewX, int viewY, int centerX, int centerY, int sceneRootLeft,
                                       int sceneRootTop, int sceneRootRight, int sceneRootBottom) {
        int edge = slideEdge;
        // START and END become RIGHT or LEFT depending on whether the view is laid out right to
        // left.
        if (edge == Gravity.START) {
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                edge = Gravity.RIGHT;
            } else {
                edge = Gravity.LEFT;
            }
        } else if (edge == Gravity.END) {
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                edge = Gravity.LEFT;
            } else {
                edge = Gravity.RIGHT;
            }
        }
        switch (edge) {
            case Gravity.LEFT:
                // The distance is the offset from the epicenter across the slide axis plus the
                // distance from the view to the far side along it.
                return Math.abs(centerY - viewY) + (sceneRootRight - viewX);
            case Gravity.RIGHT:
                return Math.abs(centerY - viewY) + (viewX - sceneRootLeft);
            case Gravity.TOP:
                return Math.abs(centerX - viewX) + (sceneRootBottom - viewY);
            case Gravity.BOTTOM:
                return Math.abs(centerX - viewX) + (viewY - sceneRootTop);
            // Any other gravity gives distance 0 and so a zero delay.
            default:
                return 0;
        }
    }

    public final int getSlideDimension(ViewGroup sceneRoot) {
        // Horizontal edges divide by the scene root's width and all other values by its height.
        switch (slideEdge) {
            case Gravity.LEFT:
            case Gravity.START:
            case Gravity.RIGHT:
            case Gravity.END:
                return sceneRoot.getWidth();
        }
        return sceneRoot.getHeight();
    }

    public void setSlideEdge(int slideEdge) {
        this.slideEdge = slideEdge;
    }
}
