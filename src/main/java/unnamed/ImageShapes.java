package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A shape that an image view fills with its bitmap's paint.
 */
public interface ImageShapes {
    void draw(Canvas canvas, Paint paint);

    /**
     * Gives the shape for the view's content bounds; asked on each draw.
     */
    interface ShapeProvider {
        ImageShapes getShape(Rect bounds);
    }
}
