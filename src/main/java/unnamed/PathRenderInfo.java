/*
 * Groups a Stroke with a Path and a Paint; the constructor stores the three references as passed
 * and the getters return them unchanged.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

public class PathRenderInfo {
    public Stroke model;
    public Path path;
    public Paint paint;

    public PathRenderInfo(final Stroke model, final Path path, final Paint paint) {
        this.model = model;
        this.path = path;
        this.paint = paint;
    }

    public Stroke getModel() {
        return model;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }
}
