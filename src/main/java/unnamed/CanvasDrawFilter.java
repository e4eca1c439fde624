/*
 * Applies a drawing step to a GPUImage: the tool's drawable is painted with the given color and
 * strength onto a mutable copy of the bitmap from the image wrapper, and the copy is handed back
 * to that wrapper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public final class CanvasDrawFilter implements EditingItem {
    public final BorderPatternStyle tool;
    public final Integer color;
    public final float strength;

    public CanvasDrawFilter(BorderPatternStyle tool, Integer color, float strength) {
        this.tool = tool;
        this.color = color;
        this.strength = strength;
    }

    @Override
    public void applyTo(GPUImage image) {
        jp.co.cyberagent.android.gpuimage.a filter = new jp.co.cyberagent.android.gpuimage.a(image);
        // copy(..., true) produces a mutable ARGB_8888 bitmap, which Canvas requires.
        Bitmap bitmap = filter.A()
            .copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(bitmap);

        // The drawable is loaded with the application context before draw uses it.
        tool.loadDrawable(AppContextHolder.require());
        tool.draw(canvas, color, strength, 0);
        canvas.save();

        filter.H(bitmap);
    }
}
