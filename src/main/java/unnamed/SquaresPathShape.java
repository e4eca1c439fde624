/*
 * Draws three nested squares anchored at the origin plus a diagonal line running to the far
 * corner, all scaled from the requested size.
 */
package unnamed;

import android.graphics.Path;

public final class SquaresPathShape extends PathShape {
    public SquaresPathShape() {
    }

    @Override
    public float scale(float number) {
        return number;
    }

    @Override
    public Path buildPath(float size) {
        // For example, size 16 gives s = 4: an inner square from 5 to 7, a middle one from 4 to 8,
        // an outer one from 0 to 12, and a line from (12,12) to (16,16).
        float s = size / 4.0F;
        // The rectangles and line are appended to the path returned by obtainPath().
        Path squares = this.obtainPath();
        float innerStart = 5.0F * s / 4.0F;
        float innerEnd = 7.0F * s / 4.0F;
        squares.addRect(innerStart, innerStart, innerEnd, innerEnd, Path.Direction.CW);
        float s2 = s * 2.0F;
        squares.addRect(s, s, s2, s2, Path.Direction.CW);
        float s3 = s * 3.0F;
        squares.addRect(0.0F, 0.0F, s3, s3, Path.Direction.CW);
        squares.moveTo(s3, s3);
        squares.lineTo(size, size);
        return squares;
    }
}
