package unnamed;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InterpolatorFactory {

    /**
     * Creates a cubic Bezier interpolator from two control points (p1, p2) and (p3, p4);
     * the end points (0, 0) and (1, 1) are implied.
     */
    public static Interpolator cubicBezier(float p1, float p2, float p3, float p4) {
        // Maps to PathInterpolator(x1, y1, x2, y2).
        return PathInterpolators.cubicPath(p1, p2, p3, p4);
    }

    public static Interpolator fromPath(Path path) {
        return PathInterpolators.pathInterpolator(path);
    }

    public static class PathInterpolators {

        /**
         * Quadratic curve with one control point. The end points (0, 0) and (1, 1) are implied.
         */
        public static Interpolator quadPath(float controlX, float controlY) {
            return new PathInterpolator(controlX, controlY);
        }

        public static Interpolator cubicPath(float p1, float p2, float p3, float p4) {
            return new PathInterpolator(p1, p2, p3, p4);
        }

        /**
         * The path must run from (0, 0) to (1, 1) without going back in x, or the constructor
         * throws IllegalArgumentException.
         */
        public static Interpolator pathInterpolator(Path path) {
            return new PathInterpolator(path);
        }

    }

}
