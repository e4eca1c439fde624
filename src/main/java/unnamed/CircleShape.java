package unnamed;

import android.graphics.Path;

/**
 * Round dots that fill half the band, one band width apart.
 */
public final class CircleShape extends PathShape {

    @Override
    public float scale(float size) {
        return size;
    }

    @Override
    public Path buildPath(float size) {
        Path p = obtainPath();
        p.addCircle(size / 2f, size / 2f, size / 4f, Path.Direction.CW);
        return p;
    }
}
