package unnamed;

import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

/**
 * A dotted stroke: round dots as wide as the line, one width apart.
 */
public final class DashedCircleColorStyle extends ColorSource {

    public DashedCircleColorStyle(int color) {
        super(color);
    }

    @Override
    protected PathEffect createEffect(float width) {
        float w = Math.max(width, 1f);
        Path dot = new Path();
        dot.addCircle(0f, 0f, w / 2f, Path.Direction.CW);
        return new PathDashPathEffect(dot, 2f * w, 0f, PathDashPathEffect.Style.ROTATE);
    }
}
