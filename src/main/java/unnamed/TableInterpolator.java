/*
 * Interpolator that maps input in [0,1] by linear interpolation between equally spaced entries of
 * a lookup table.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class TableInterpolator implements Interpolator{
    public final float[] values;
    public final float segmentSize;
    public TableInterpolator(float[] values) {
        this.values = values;
        segmentSize = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) return 1;
        if (input <= 0) return 0;

        // Example: 5 values give a segment of 0.25. Input 0.6 gives pos 2 and progress 0.4, so the
        // result is values[2] + 0.4 × (values[3] − values[2]); the min keeps pos + 1 in range.
        final int pos = Math.min((int) ((values.length - 1) * input), values.length - 2);
        final float currentPct = pos * segmentSize;
        final float diff = input - currentPct;
        final float progress = diff / segmentSize;
        return values[pos] + progress * (values[pos + 1] - values[pos]);
    }
}
