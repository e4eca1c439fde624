package unnamed;

import android.os.Build;
import android.view.View;

/**
 * Sets the tooltip text of a view, using the platform API on Android O and later
 * and a fallback handler on older versions.
 */
public class TooltipSupport {

    public static void setTooltip(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TooltipApi26.applyTooltip(view, tooltipText);
        }
        else {
            TooltipHandler.setTooltipText(view, tooltipText);
        }
    }

    /**
     * The View.setTooltipText call, which exists only from API 26, sits in its own class and runs
     * only after the SDK check.
     */
    public static class TooltipApi26 {

        /** Apply the tooltip text through the platform API. */
        public static void applyTooltip(View view, CharSequence tooltipText) {
            view.setTooltipText(tooltipText);
        }
    }

}
