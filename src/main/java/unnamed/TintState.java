package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint to apply to a drawable: its color list and mode, and whether each was set.
 */
public class TintState {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintList;
    public boolean hasTintMode;

    /**
     * Forgets the list and the mode, as if neither had been set.
     */
    public void clear() {
        tintList = null;
        hasTintList = false;
        tintMode = null;
        hasTintMode = false;
    }
}
