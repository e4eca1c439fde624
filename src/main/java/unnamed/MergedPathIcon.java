package unnamed;

import android.graphics.Path;

public final class MergedPathIcon extends PathShape {
    public transient Path arcPath;
    public transient Path trianglePath;

    @Override
    public float scale(float size) {
        // Width is three times the size. The arc spans 0..2*dim, and the triangle copies start
        // further right.
        return 3.0F * size;
    }

    public final void resetArcPath() {
        // Paths are created on first use and reused after that. reset() clears the geometry from
        // the previous build.
        if (this.arcPath == null) {
            this.arcPath = new Path();
        }

        this.arcPath.reset();
    }

    public final void resetTrianglePath() {
        if (this.trianglePath == null) {
            this.trianglePath = new Path();
        }

        this.trianglePath.reset();
    }

    @Override
    public Path buildPath(float dim) {
        this.resetArcPath();
        this.resetTrianglePath();
        Path path = this.obtainPath();
        this.arcPath.moveTo(0.0F, dim);
        // A sweep of -180 degrees from 0 traces the upper half of the circle of radius dim centred
        // at (dim, dim).
        this.arcPath.addArc(0.0F, 0.0F, dim * 2.0F, dim * 2.0F, 0.0F, -180.0F);
        this.arcPath.close();
        path.set(this.arcPath);
        this.trianglePath.moveTo(0.0F, dim);
        this.trianglePath.lineTo(dim, 0.0F);
        this.trianglePath.lineTo(dim * 2.0F, dim);
        this.trianglePath.close();
        // Offsets add up: the first union places the triangle at x = dim..3*dim, and the second at
        // 2*dim..4*dim.
        this.trianglePath.offset(dim, 0.0F);
        path.op(this.trianglePath, Path.Op.UNION);
        this.trianglePath.offset(dim, 0.0F);
        path.op(this.trianglePath, Path.Op.UNION);
        return path;
    }
}
