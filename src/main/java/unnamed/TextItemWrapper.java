package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The texts that the text tool placed, drawn into the image. Each is kept as the text tool's
 * container describes it (see TextContainerView.buildDescription), in fractions of the image:
 * title the text, width and height its position, offsetX and offsetY the text's padding inside
 * its box, scaleX and scaleY the box's size, rotation the user's scale, gravity the colour,
 * spacing the rotation in degrees and alpha the text size. The edits before it are kept.
 */
public class TextItemWrapper implements EditingItem {
    public final ArrayList<ParcelableMetrics> texts;

    public TextItemWrapper(ArrayList<ParcelableMetrics> texts) {
        this.texts = texts;
    }

    @Override
    public void applyTo(GPUImage gpuImage) {
        Bitmap image = gpuImage.getBitmapWithFilterApplied().copy(Bitmap.Config.ARGB_8888, true);
        int width = image.getWidth();
        int height = image.getHeight();
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (ParcelableMetrics text : texts) {
            float left = text.width * width;
            float top = text.height * height;
            float centerX = left + text.scaleX * width / 2;
            float centerY = top + text.scaleY * height / 2;
            paint.setColor(text.gravity);
            paint.setTextSize(text.alpha * height);
            canvas.save();
            // The box turns and scales about its centre, as the container view does on screen.
            canvas.rotate(text.spacing, centerX, centerY);
            canvas.scale(text.rotation, text.rotation, centerX, centerY);
            float x = left + text.offsetX * width;
            float baseline = top + text.offsetY * height - paint.ascent();
            for (String line : text.title.split("\n", -1)) {
                canvas.drawText(line, x, baseline, paint);
                baseline += paint.getFontSpacing();
            }
            canvas.restore();
        }
        gpuImage.setFilter(new GPUImageFilter());
        gpuImage.setImage(image);
    }
}
