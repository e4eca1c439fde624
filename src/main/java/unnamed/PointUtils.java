/*
 * Static helpers that shift points by the difference between two positions and measure a view's
 * size without its padding.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;

public class PointUtils {

    /**
     * Returns p1 + (a - b). For example p1 (5,5), a (100,40) and b (80,10) give (25,35).
     */
    public static Point offsetPoint(Point p1, Point a, Point b) {
        Point delta = new Point(a.x - b.x, a.y - b.y);
        return new Point(p1.x + delta.x, p1.y + delta.y);
    }

    /**
     * Adds the screen offset of contextView and subtracts that of targetView. A point given in
     * contextView's coordinates therefore comes back in targetView's coordinates.
     */
    public static Point toRelativePoint(Point p1, View contextView, View targetView) {
        int[] location = new int[2];
        final int[] location2 = new int[2];

        contextView.getLocationOnScreen(location);
        targetView.getLocationOnScreen(location2);

        Point pointA = new Point(location[0], location[1]);
        Point pointB = new Point(location2[0], location2[1]);

        return PointUtils.offsetPoint(p1, pointA, pointB);
    }

    /**
     * Height left for content once top and bottom padding are removed.
     */
    public static int getContentHeight(View view) {
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    public static int getContentWidth(View view) {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

}
