/*
 * Applies an image filter with stored values to a GPUImage, then draws the stored strokes into an
 * alpha-only mask the size of the filtered image. The mask goes to the filter only if it accepts a
 * bitmap. The order matters: the filter is chosen and configured first, the filtered bitmap then
 * gives the mask's size, and only after the mask is set is a render requested and the image
 * deleted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ShapeMaskFilter implements EditingItem {

    public final ImageFilter filter;

    public final List<Stroke> shapes;

    public final float[] values;

    public ShapeMaskFilter(ImageFilter filter, List<Stroke> shapes, float... values)
    {
        this.filter = filter;
        this.shapes = shapes;
        // Copying the varargs array keeps later changes by the caller from altering the stored
        // values.
        this.values = Arrays.copyOf(values, values.length);
    }

    @Override
    public void applyTo(GPUImage filter1)
    {
        GPUImageFilter processor = new jp.co.cyberagent.android.gpuimage.a(filter1).getFilter();

        // Change the filter if needed
        if (!processor.getClass().equals(filter.getFilterClass()))
        {
            // A new filter is created only when the current one has a different class, so a
            // matching filter is reused and just gets new values.
            processor = filter.createFilter();
            filter1.setFilter(processor);
        }

        // Set the filter values
        this.filter.applyValues(processor, values);

        // The filtered result is used only for its width and height, which size the mask. ALPHA_8
        // stores alpha alone, so a stroke's color matters only through its alpha.
        Bitmap dstBitmap = filter1.getBitmapWithFilterApplied();

        // Create the mask bitmap
        Bitmap maskBitmap = Bitmap.createBitmap(dstBitmap.getWidth(), dstBitmap.getHeight(),
                Bitmap.Config.ALPHA_8);

        Canvas maskCanvas = new Canvas(maskBitmap);

        int mw = maskCanvas.getWidth();
        int mh = maskCanvas.getHeight();

        // Render the mask texture
        for (Stroke stroke : shapes)
        {
            Path shapePath = stroke.toPath(mw, mh, 0.0F, 0.0F);
            float width = stroke.getWidth();

            // The stroke width is scaled by the mask width: 0.05 on a 400-pixel-wide mask gives a
            // 20-pixel paint width.
            Paint shapePathPaint = new PathPaintStyle(width * mw, stroke.getColor())
                    .createPaint();

            maskCanvas.drawPath(shapePath, shapePathPaint);

        }

        // Filters that don't implement BitmapSource never receive the mask, so the strokes don't
        // affect them.
        if (processor instanceof BitmapSource)
        {
            BitmapSource bitmapSource = (BitmapSource) processor;
            bitmapSource.setBitmap(maskBitmap);
        }

        // Apply the filter
        filter1.requestRender();

        // Discard the bitmap here
        filter1.deleteImage();
    }
}
