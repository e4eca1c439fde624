package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

/**
 * A dashed stroke: dashes three times as long as the line is wide, with gaps of twice the width.
 */
public final class DashedColorStyle extends ColorSource {

    public DashedColorStyle(int color) {
        super(color);
    }

    @Override
    protected PathEffect createEffect(float width) {
        float w = Math.max(width, 1f);
        return new DashPathEffect(new float[] {3f * w, 2f * w}, 0f);
    }
}
