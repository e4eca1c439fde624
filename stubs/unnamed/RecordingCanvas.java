package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Stands in for the session replay SDK's canvas that a view is drawn on while it is recorded, which
 * the first commit does not have: every drawing, clip and transform call that a view makes goes on
 * to the canvas of the picture being recorded.
 */
public final class RecordingCanvas extends Canvas {
    public final Canvas target;

    public RecordingCanvas(Canvas target) {
        this.target = target;
    }

    @Override public int getWidth() { return target.getWidth(); }
    @Override public int getHeight() { return target.getHeight(); }
    @Override public boolean isHardwareAccelerated() { return false; }
    @Override public int save() { return target.save(); }
    @Override public int saveLayer(RectF bounds, Paint paint) { return target.saveLayer(bounds, paint); }
    @Override public int saveLayerAlpha(RectF bounds, int alpha) { return target.saveLayerAlpha(bounds, alpha); }
    @Override public void restore() { target.restore(); }
    @Override public int getSaveCount() { return target.getSaveCount(); }
    @Override public void restoreToCount(int saveCount) { target.restoreToCount(saveCount); }
    @Override public void translate(float dx, float dy) { target.translate(dx, dy); }
    @Override public void scale(float sx, float sy) { target.scale(sx, sy); }
    @Override public void rotate(float degrees) { target.rotate(degrees); }
    @Override public void skew(float sx, float sy) { target.skew(sx, sy); }
    @Override public void concat(Matrix matrix) { target.concat(matrix); }
    @Override public void setMatrix(Matrix matrix) { target.setMatrix(matrix); }
    @Override public boolean clipRect(RectF rect) { return target.clipRect(rect); }
    @Override public boolean clipRect(Rect rect) { return target.clipRect(rect); }
    @Override public boolean clipRect(float left, float top, float right, float bottom) { return target.clipRect(left, top, right, bottom); }
    @Override public boolean clipRect(int left, int top, int right, int bottom) { return target.clipRect(left, top, right, bottom); }
    @Override public boolean clipPath(Path path) { return target.clipPath(path); }
    @Override public boolean getClipBounds(Rect bounds) { return target.getClipBounds(bounds); }
    @Override public void drawColor(int color) { target.drawColor(color); }
    @Override public void drawARGB(int a, int r, int g, int b) { target.drawARGB(a, r, g, b); }
    @Override public void drawPaint(Paint paint) { target.drawPaint(paint); }
    @Override public void drawPoint(float x, float y, Paint paint) { target.drawPoint(x, y, paint); }
    @Override public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) { target.drawLine(startX, startY, stopX, stopY, paint); }
    @Override public void drawLines(float[] pts, Paint paint) { target.drawLines(pts, paint); }
    @Override public void drawRect(RectF rect, Paint paint) { target.drawRect(rect, paint); }
    @Override public void drawRect(Rect rect, Paint paint) { target.drawRect(rect, paint); }
    @Override public void drawRect(float left, float top, float right, float bottom, Paint paint) { target.drawRect(left, top, right, bottom, paint); }
    @Override public void drawOval(RectF oval, Paint paint) { target.drawOval(oval, paint); }
    @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { target.drawCircle(cx, cy, radius, paint); }
    @Override public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) { target.drawArc(oval, startAngle, sweepAngle, useCenter, paint); }
    @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) { target.drawRoundRect(rect, rx, ry, paint); }
    @Override public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) { target.drawRoundRect(left, top, right, bottom, rx, ry, paint); }
    @Override public void drawPath(Path path, Paint paint) { target.drawPath(path, paint); }
    @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { target.drawBitmap(bitmap, left, top, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) { target.drawBitmap(bitmap, src, dst, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) { target.drawBitmap(bitmap, src, dst, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) { target.drawBitmap(bitmap, matrix, paint); }
    @Override public void drawText(String text, float x, float y, Paint paint) { target.drawText(text, x, y, paint); }
    @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) { target.drawText(text, start, end, x, y, paint); }
    @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) { target.drawText(text, start, end, x, y, paint); }
    @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) { target.drawText(text, index, count, x, y, paint); }
    @Override public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) { target.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint); }
    @Override public void drawPicture(Picture picture) { target.drawPicture(picture); }
    @Override public void drawPicture(Picture picture, RectF dst) { target.drawPicture(picture, dst); }
    @Override public void drawPicture(Picture picture, Rect dst) { target.drawPicture(picture, dst); }
}
