package unnamed;

import android.content.Context;

/**
 * Sizes of ad views on the current screen.
 */
public class AdSizeHelper {

    public int dpToPx(Context context, int dp) {
        return Utilities.dpToPxContext(context, dp);
    }

    public boolean isTablet(Context context) {
        return Utilities.isTabletResources(context.getResources());
    }
}
