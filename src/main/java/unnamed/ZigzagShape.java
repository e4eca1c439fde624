/*
 * Draws a path on a grid of thirds of the given size: after u is divided by 3, points span 0 to 7
 * units wide and 0 to 3 tall, so an input of 3 gives a 7 by 3 outline; scale doubles its input.
 */
package unnamed;

import android.graphics.Path;

/**
 * Builds a zigzag outline with move and line calls on a {@link Path}.
 */
public final class ZigzagShape extends PathShape {

    @Override public float scale(float scale) {
        return scale * 2f;
    }

    @Override public Path buildPath(float u) {
        u /= 3f;

        final Path p = obtainPath();
        p.moveTo(u*2, u*2);
        p.lineTo(u*1, u*2);
        p.lineTo(u*1, u*1);
        p.lineTo(u*3, u*1);
        p.lineTo(u*3, u*3);
        p.lineTo(0, u*3);
        p.lineTo(0, 0);
        p.lineTo(u*7, 0);
        p.lineTo(u*7, u*3);
        p.lineTo(u*4, u*3);
        p.lineTo(u*4, u*1);
        p.lineTo(u*6, u*1);
        p.lineTo(u*6, u*2);
        p.lineTo(u*5, u*2);
        return p;
    }
}
