package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.core.app.NavUtils;

/**
 * The parent activity that the manifest declares for an activity, as an intent to start it;
 * handed on to androidx NavUtils.
 */
public final class ParentActivityUtils {
    private ParentActivityUtils() {
    }

    public static Intent getParentActivityIntent(Activity sourceActivity) {
        return NavUtils.getParentActivityIntent(sourceActivity);
    }

    /**
     * Null when the component declares no parent; NameNotFoundException when it is not in the manifest.
     */
    public static Intent getParentIntentFor(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        return NavUtils.getParentActivityIntent(context, componentName);
    }
}
