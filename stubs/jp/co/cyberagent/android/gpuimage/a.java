package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for the modified gpuimage's image handle, which the app's edits call `a` (no registry
 * serves it; the served gpuimage 2.1.0 lacks these members). It works on a served GPUImage: the
 * one that a served GPUImageView shows, or one of its own. Each edit is drawn into the image
 * (i()), so the edits after it start from its result, as the editor applies them in order.
 */
public class a {
    public final GPUImage image;
    public b filter = new b();

    public a(Context context) {
        this(new GPUImage(context));
    }

    public a(GPUImage image) {
        this.image = image;
    }

    /** The image with the filter that is set drawn into it. */
    public Bitmap A() {
        return image.getBitmapWithFilterApplied();
    }

    /** Shows the bitmap as it is: the filter is reset to none. */
    public void H(Bitmap bitmap) {
        F(new b());
        image.setImage(bitmap);
    }

    public b u() {
        return filter;
    }

    public void F(b filter) {
        this.filter = filter;
        image.setFilter(filter);
    }

    /** Draws the filter that is set into the image. */
    public void i() {
        H(A());
    }

    public GPUImageFilter getFilter() {
        return u();
    }

    public void setFilter(GPUImageFilter filter) {
        F((b) filter);
    }

    /** Draws the filter into the image and shows it. */
    public void requestRender() {
        i();
        k();
    }

    public void k() {
        image.requestRender();
    }

    /** Turns the image by quarter turns clockwise, then mirrors it left to right and top to bottom as asked. */
    public void j(int quarterTurns, boolean flipHorizontal, boolean flipVertical) {
        Bitmap bitmap = A();
        Matrix matrix = new Matrix();
        matrix.postRotate(90f * quarterTurns);
        matrix.postScale(flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f);
        H(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Draws each path with its paint (the lists run in parallel) into the image. */
    public void n(List<Path> paths, List<Paint> paints) {
        Bitmap bitmap = A().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        for (int index = 0; index < paths.size(); index++) {
            canvas.drawPath(paths.get(index), paints.get(index));
        }
        H(bitmap);
    }

    /**
     * Draws meme text into the image: the top lines from the top edge down, the bottom lines up
     * to the bottom edge, centred, white with a black outline. Sizes are fractions of the height.
     */
    public void p(List<String> topLines, List<String> bottomLines, float topSize, float bottomSize) {
        Bitmap bitmap = A().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        int height = bitmap.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(topSize * height);
        float y = -paint.ascent();
        for (String line : topLines) {
            drawOutlined(canvas, paint, line, y);
            y += paint.getFontSpacing();
        }
        paint.setTextSize(bottomSize * height);
        y = height - paint.descent();
        for (int index = bottomLines.size() - 1; index >= 0; index--) {
            drawOutlined(canvas, paint, bottomLines.get(index), y);
            y -= paint.getFontSpacing();
        }
        H(bitmap);
    }

    private static void drawOutlined(Canvas canvas, Paint paint, String line, float y) {
        float x = canvas.getWidth() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(paint.getTextSize() / 12f);
        paint.setColor(0xFF000000);
        canvas.drawText(line, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(line, x, y, paint);
    }
}
