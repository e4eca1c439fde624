/*
 * Draws a dashed white curve between two points supplied by an ArrowDataProvider and ends it with
 * a solid two-stroke arrowhead at the end point. On each draw the provider's points are passed
 * with their views to PointUtils.toRelativePoint. A single cubic Bézier is then built through a
 * control point derived from the curvature. The arrowhead's direction runs from that control point
 * to the end. The provider must be set before the first draw.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import unnamed.PointUtils;

public class ArrowConnectorView extends View {
    /**
     * Reused for both strokes on every draw and reset before each.
     */
    public Path path = new Path();
    public Paint paint = new Paint();
    public ArrowDataProvider dataProvider;

    public ArrowConnectorView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Points are read from the provider again on every draw; nothing is drawn when either one
        // is null.
        final Point start = dataProvider.getStartPoint();
        final Point end = dataProvider.getEndPoint();
        if (start == null || end == null) {
            return;
        }
        final Point relativeStart = PointUtils.toRelativePoint(start, dataProvider.getStartView(), this);
        final Point relativeEnd = PointUtils.toRelativePoint(end, dataProvider.getEndView(), this);
        final PointF pointStart = new PointF(relativeStart.x, relativeStart.y);
        final PointF pointEnd = new PointF(relativeEnd.x, relativeEnd.y);
        path.reset();
        paint.reset();
        this.paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10f);
        paint.setColor(Color.WHITE);
        paint.setPathEffect(new DashPathEffect(new float[]{30, 20}, 0));
        // The same curvature scales both axes.
        final float xCurve = this.dataProvider.getCurvature();
        final float yCurve = this.dataProvider.getCurvature();

        // build path
        path.moveTo(pointStart.x, pointStart.y);
        final float midX = (pointStart.x + pointEnd.x) / 2f;
        final float midY = (pointStart.y + pointEnd.y) / 2f;
        // The control point starts a quarter of the way from start to end and is then scaled by 1
        // + curvature in this view's coordinates, so the bend depends on position in the view as
        // well as on distance. E.g. start (0,0), end (200,100) and curvature 0.5 give midpoint
        // (100,50), quarter point (50,25) and control point (75,37.5).
        final float ctrlX1 = (pointStart.x + midX) / 2f;
        final float ctrlY1 = (pointStart.y + midY) / 2f;
        final float ctrlX2 = ctrlX1 + xCurve * ctrlX1;
        final float ctrlY2 = ctrlY1 + yCurve * ctrlY1;
        // The first control point equals the start, so only the second one shapes the curve.
        path.cubicTo(pointStart.x, pointStart.y, ctrlX2, ctrlY2, pointEnd.x, pointEnd.y);

        canvas.drawPath(path, paint);

        // render arrow
        path.reset();
        // Resetting drops the dash effect, so the arrowhead is drawn solid, with round caps.
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10f);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // A cubic's direction at its end runs from the second control point to the end point, so
        // the head lines up with the curve there.
        final PointF arrowVector = new PointF(pointEnd.x - ctrlX2, pointEnd.y - ctrlY2);

        // Rotating the vector 90° each way and subtracting the vector gives two directions
        // pointing back at 45° on either side. E.g. vector (10,0): top (0,10) becomes (-10,10) and
        // bottom (0,-10) becomes (-10,-10).
        final PointF top = new PointF(-arrowVector.y, arrowVector.x);
        final PointF topShifted = new PointF(top.x - arrowVector.x, top.y - arrowVector.y);
        final PointF bottom = new PointF(arrowVector.y, -arrowVector.x);
        final PointF bottomShifted = new PointF(bottom.x - arrowVector.x, bottom.y - arrowVector.y);

        final float topShiftedLength = (float) Math.sqrt(Math.pow(topShifted.x, 2) + Math.pow(topShifted.y, 2));
        final PointF topShiftedUnit = new PointF(topShifted.x / topShiftedLength, topShifted.y / topShiftedLength);

        final float bottomShiftedLength = (float) Math.sqrt(Math.pow(bottomShifted.x, 2) + Math.pow(bottomShifted.y, 2));
        final PointF bottomShiftedUnit = new PointF(bottomShifted.x / bottomShiftedLength, bottomShifted.y / bottomShiftedLength);

        // Each barb is 30 px long whatever the curve length; e.g. (-10,10) normalised and scaled
        // becomes about (-21.2, 21.2).
        final PointF arrowPointer1 = new PointF(topShiftedUnit.x * 30f, topShiftedUnit.y * 30f);
        final PointF arrowPointer2 = new PointF(bottomShiftedUnit.x * 30f, bottomShiftedUnit.y * 30f);

        // Both barbs start at the end point and are drawn as relative lines.
        path.moveTo(pointEnd.x, pointEnd.y);
        path.rLineTo(arrowPointer1.x, arrowPointer1.y);
        path.moveTo(pointEnd.x, pointEnd.y);
        path.rLineTo(arrowPointer2.x, arrowPointer2.y);

        canvas.drawPath(path, paint);
    }

    public void setArrowConnectorDataProvider(ArrowDataProvider provider) {
        this.dataProvider = provider;
    }

    /**
     * Supplies the two points, the views they are given with, and the curvature; all are read
     * again on each draw.
     */
    public interface ArrowDataProvider {

        Point getStartPoint();

        Point getEndPoint();

        View getStartView();

        View getEndView();

        float getCurvature();
    }
}
