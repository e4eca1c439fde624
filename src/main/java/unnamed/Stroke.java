/*
 * Records one drawn stroke as a start point followed by further points, together with the paint's
 * color and a width divided by a scale factor, and rebuilds it as a Path. start must be called
 * before toPath, which reads startPoint.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Stroke implements Serializable {

    public int color;
    public float width;
    public List<Point> points = new ArrayList<>();
    public Point startPoint;


    public Path toPath(int scaleX, int scaleY, float offsetX, float offsetY) {
        Path path = new Path();
        // Each point maps to x times scaleX plus offsetX, and the same for y; e.g. x 0.5 with
        // scale 200 and offset 10 gives 110.
        path.moveTo(startPoint.getX() * scaleX + offsetX, startPoint.getY() * scaleY + offsetY);
        for (Point p : points) {
            path.lineTo(p.getX() * scaleX + offsetX, p.getY() * scaleY + offsetY);
        }
        return path;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void addPoint(float x, float y) {
        points.add(new Point(x, y));
    }

    public void start(float x, float y, Paint paint, int scale) {
        startPoint = new Point(x, y);
        color = paint.getColor();
        // The width is stored divided by scale; e.g. stroke width 12 at scale 4 is stored as 3.
        width = paint.getStrokeWidth() / scale;
    }

    public class Point implements Serializable {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
