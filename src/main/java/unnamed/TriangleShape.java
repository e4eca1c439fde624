/*
 * Draws a closed triangle with base corners at (0, f) and (2f, f) and its apex at (f, 0), where f
 * is the grow fraction.
 */
package unnamed;

import android.graphics.Path;

public final class TriangleShape extends PathShape {
    @Override
    public float scale(float v) {
        return v;
    }

    @Override
    public Path buildPath(float growFraction) {
        Path p = obtainPath();
        p.moveTo(0, growFraction);
        p.lineTo(growFraction, 0);
        p.lineTo(2 * growFraction, growFraction);
        p.close();
        return p;
    }
}
