package unnamed;

import android.graphics.Path;

/**
 * A shape drawn as a path whose size is given by one number; subclasses give the width that a size
 * takes and build the path for it.
 */
public abstract class ScalableShape {
    public abstract float getWidthForSize(float size);

    public abstract Path createPath(float size);

    /**
     * A fresh empty path for createPath to fill.
     */
    public Path newPath() {
        return new Path();
    }
}
