package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen helpers: unit conversion, tablet and orientation checks, and a few formatting helpers
 * that screens share.
 */
public final class DisplayUtils {
    /** The smallest width, in dp, from which a screen counts as a tablet. */
    public static final int TABLET_MIN_WIDTH_DP = 600;
    /** The width, in dp, from which a screen counts as wide. */
    public static final int WIDE_SCREEN_MIN_WIDTH_DP = 840;

    private DisplayUtils() {
    }

    public static int dpToPx(Resources resources, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dpToPxContext(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dpToPxForContext(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    public static float spToPxContext(Context context, float sp) {
        return spToPx(context.getResources(), sp);
    }

    public static boolean isTabletResources(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isTabletContext(Context context) {
        return isTabletResources(context.getResources());
    }

    /** For the application's own resources. */
    public static boolean isTablet() {
        return isTabletResources(AppContextHolder.get().getResources());
    }

    public static boolean isWideScreen(Resources resources) {
        return resources.getConfiguration().screenWidthDp >= WIDE_SCREEN_MIN_WIDTH_DP;
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** For the application's own resources. */
    public static boolean isPortrait() {
        return !isLandscape(AppContextHolder.get().getResources());
    }

    /** The string resource formatted with the application's label as its one argument. */
    public static String getStringWithAppName(Context context, int resId) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return context.getString(resId, appName);
    }

    /** The system's label of the storage permission, or its name when the system has none. */
    public static String getPermissionLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPermissionInfo(Manifest.permission.READ_EXTERNAL_STORAGE, 0)
                    .loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
    }

    public static Calendar getUtcCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
    }

    public static DateFormat newUtcDateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new AssertionError(e);
        }
    }
}
