package unnamed;

import android.graphics.Path;

/**
 * A heart that fills the middle of the band, repeated one and a half band widths apart.
 */
public final class HeartShape extends PathShape {

    @Override
    public float scale(float size) {
        return 1.5f * size;
    }

    @Override
    public Path buildPath(float size) {
        float u = size / 4f;
        Path p = obtainPath();
        // Two lobes on top, meeting in a point at the bottom of the band's inner three quarters.
        p.moveTo(2f * u, 1.5f * u);
        p.cubicTo(2f * u, 0.5f * u, 0.5f * u, 0.5f * u, 0.5f * u, 1.6f * u);
        p.cubicTo(0.5f * u, 2.4f * u, 1.5f * u, 3f * u, 2f * u, 3.5f * u);
        p.cubicTo(2.5f * u, 3f * u, 3.5f * u, 2.4f * u, 3.5f * u, 1.6f * u);
        p.cubicTo(3.5f * u, 0.5f * u, 2f * u, 0.5f * u, 2f * u, 1.5f * u);
        p.close();
        return p;
    }
}
