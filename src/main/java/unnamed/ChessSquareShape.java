package unnamed;

import android.graphics.Path;

/**
 * Two squares of half the band size on a diagonal, so that repeated tiles make a
 * two-row chessboard.
 */
public final class ChessSquareShape extends PathShape {

    @Override
    public float scale(float size) {
        return size;
    }

    @Override
    public Path buildPath(float size) {
        float half = size / 2f;
        Path p = obtainPath();
        p.addRect(0f, 0f, half, half, Path.Direction.CW);
        p.addRect(half, half, size, size, Path.Direction.CW);
        return p;
    }
}
