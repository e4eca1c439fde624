package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * The tilt-shift editor that a device's camera may carry: an activity that answers the tilt-shift
 * action for a picture. It is available only where one is installed.
 */
public final class TiltShiftEditor {
    public static final String ACTION = "android.intent.action.TILT_SHIFT";

    public static Intent createIntent(Uri uri) {
        return new Intent(ACTION).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * The installed editor's activity, or null when none answers the action.
     */
    public static ComponentName getComponent(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(ACTION).setType("image/*"),
                PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                ? new ComponentName(info.activityInfo.packageName, info.activityInfo.name) : null;
    }

    public static boolean isAvailable(Context context) {
        return getComponent(context) != null;
    }
}
