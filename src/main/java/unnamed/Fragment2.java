package unnamed;

import android.graphics.Paint;

/**
 * Gives the paint that a frame draws with: color overrides the source's own colour when not
 * null, width is the stroke or pattern size in pixels.
 */
public interface Fragment2 extends java.io.Serializable {

    Paint getPaint(Integer color, float width);
}
