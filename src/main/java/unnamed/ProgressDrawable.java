package unnamed;

import android.graphics.drawable.ColorDrawable;

/**
 * A solid fill in one colour, for progress bars' tracks and fills and for dimming overlays.
 */
public class ProgressDrawable extends ColorDrawable {
    public ProgressDrawable(int color) {
        super(color);
    }
}
