package unnamed;

import android.view.View;
import androidx.appcompat.widget.TooltipCompat;

/**
 * Shows a view's tooltip on platforms before API 26, through appcompat's TooltipCompat.
 */
public final class TooltipHandler {
    private TooltipHandler() {
    }

    public static void setTooltipText(View view, CharSequence tooltipText) {
        TooltipCompat.setTooltipText(view, tooltipText);
    }
}
