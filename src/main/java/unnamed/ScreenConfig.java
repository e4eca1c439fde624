/*
 * Reads screen and action bar metrics from a Context's resources and theme. It sorts the screen
 * into a size bucket from its dp dimensions and reports half the pixel width. It also computes the
 * action bar height from the ActionBar style, capped by a stacked maximum when tabs are not
 * embedded.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ScreenConfig {
    public Context context;

    public ScreenConfig(Context context) {
        this.context = context;
    }

    public static ScreenConfig from(Context context) {
        return new ScreenConfig(context);
    }

    public boolean isTargetSdkBelow14() {
        return context.getApplicationInfo().targetSdkVersion < 14;
    }

    public int getHalfScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * Checks run in order and the first match wins. A smallest width or width over 600 gives 5. A
     * width of at least 500, or above 480 with a height above 640, gives 4. Otherwise widths below
     * 360 give 2 and the rest give 3, so 411x731 gives 3.
     */
    public int getScreenSizeBucket() {
        Configuration config = context.getResources().getConfiguration();
        int width = config.screenWidthDp;
        int height = config.screenHeightDp;
        int smallestWidth = config.smallestScreenWidthDp;

        if (smallestWidth > 600) {
            return 5;
        } else if (width > 600) {
            return 5;
        } else if (width > 960 && height > 720) {
            return 5;
        } else if (width > 720 && height > 960) {
            return 5;
        } else if (width >= 500 || width > 640 && height > 480) {
            return 4;
        } else if (width > 480 && height > 640) {
            return 4;
        } else {
            return width < 360 ? 2 : 3;
        }
    }

    public int getStackedTabMaxWidth() {
        return context.getResources().getDimensionPixelSize(
                Dimens.abc_action_bar_stacked_tab_max_width);
    }

    /**
     * The height comes from the ActionBar style's height attribute and defaults to 0. The
     * TypedArray is recycled once the height is read, so it must not be used afterwards.
     */
    public int getActionBarHeight() {
        TypedArray a = context.obtainStyledAttributes(null,
                Styleables.ActionBar, Attrs.actionBarStyle, 0);
        int height = a.getLayoutDimension(Styleables.ActionBar_height, 0);

        Resources res = context.getResources();
        height = (!shouldEmbedTabs())
                ? Math.min(height, res.getDimensionPixelSize(
                Dimens.abc_action_bar_stacked_max_height))
                : height;
        a.recycle();

        return height;
    }

    public boolean shouldEmbedTabs() {
        return context.getResources().getBoolean(
                Bools.abc_action_bar_embed_tabs);
    }

    public boolean isTabbedNavigationAllowed() {
        return true;
    }
}
