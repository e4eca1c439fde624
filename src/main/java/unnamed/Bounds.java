package unnamed;

import androidx.annotation.StringRes;

/**
 * One parameter of an image filter or tool: its range, the value where a centered slider's two
 * halves meet (its neutral value, the default), the default value and the label shown beside it.
 * A brush parameter instead takes one of a few values, one for each brush button.
 */
public final class Bounds {

    @StringRes
    public final int label;
    public final float min;
    public final float max;
    public final float anchor;
    public final float defaultValue;
    public final float[] values;
    public final boolean isBrush;

    public Bounds(@StringRes int label, float min, float max, float defaultValue) {
        this.label = label;
        this.min = min;
        this.max = max;
        this.anchor = defaultValue;
        this.defaultValue = defaultValue;
        this.values = new float[0];
        this.isBrush = false;
    }

    /** A brush parameter that takes the given values, smallest first. */
    public Bounds(float[] values, float defaultValue) {
        this.label = 0;
        this.min = values[0];
        this.max = values[values.length - 1];
        this.anchor = defaultValue;
        this.defaultValue = defaultValue;
        this.values = values;
        this.isBrush = true;
    }

    @StringRes
    public int getLabel() {
        return label;
    }
}
