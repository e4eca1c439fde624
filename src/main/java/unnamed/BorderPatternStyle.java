package unnamed;

import android.content.Context;
import android.graphics.Canvas;

import java.io.Serializable;

/**
 * A frame that the photo editor draws around the image: loadDrawable fetches what it needs from
 * the resources once, draw paints it inside the canvas clip.
 */
public interface BorderPatternStyle extends Serializable {

    void loadDrawable(Context context);

    /**
     * @param color     tint chosen by the user, or null for the frame's own colours
     * @param thickness width of the frame band in pixels
     * @param inset     distance in pixels between the clip edges and the band
     */
    void draw(Canvas canvas, Integer color, float thickness, int inset);
}
