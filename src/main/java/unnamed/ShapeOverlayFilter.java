/*
 * Draws a list of strokes onto an image: each Stroke converts itself to a Path at the pixel size
 * read through the filter object, and gets a Paint sized and coloured from the shape; the path and
 * paint lists are handed over in matching order.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeOverlayFilter implements EditingItem {
    public List<Stroke> shapes;

    public ShapeOverlayFilter(List<Stroke> shapes){
        this.shapes = shapes;
    }

    @Override
    public void applyTo(GPUImage image) {
        jp.co.cyberagent.android.gpuimage.a filter = new jp.co.cyberagent.android.gpuimage.a(image);
        int width = filter.A().getWidth();
        int height = filter.A().getHeight();
        List<Paint> paintList = new ArrayList<>();
        List<Path> pathList = new ArrayList<>();
        for (Stroke shape : this.shapes) {
            Path path = shape.toPath(width, height, 0.0F, 0.0F);
            pathList.add(path);

            // The width is relative: 0.01 on a 1000-pixel-wide image gives a 10-pixel stroke.
            PathPaintStyle style = new PathPaintStyle(shape.getWidth() * width, shape.getColor());
            Paint paint = style.createPaint();
            paintList.add(paint);
        }

        filter.n(pathList, paintList);
    }
}
