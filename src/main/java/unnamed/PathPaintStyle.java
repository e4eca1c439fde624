/*
 * Holds a stroke width and color and turns them into a new anti-aliased stroke Paint on each
 * createPaint call. The Paint uses round joins and caps and a CornerPathEffect with radius 10 to
 * smooth path corners.
 */
package unnamed;

import android.graphics.CornerPathEffect;
import android.graphics.Paint;

public class PathPaintStyle {

    public float strokeWidth;
    public Integer color;

    public PathPaintStyle(float width, int color){
        this.strokeWidth = width;
        this.color = color;
    }

    /**
     * Leaves color null, so setColor must be called before createPaint, which unboxes it.
     */
    public PathPaintStyle(){}

    /**
     * Each call returns a fresh Paint, so changing it does not alter this style or Paints returned
     * earlier.
     */
    public Paint createPaint(){
        Paint paint = new Paint();
        paint.setColor(this.color);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setAntiAlias(true);
        return paint;
    }

    public Integer getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
