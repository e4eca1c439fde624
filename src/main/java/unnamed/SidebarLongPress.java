package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.brirotix.app.App;

/**
 * The long press on the action bar's sidebar title: in debug builds it shows which version runs;
 * in other builds it shows nothing, and the long click is still consumed by the activity.
 */
public final class SidebarLongPress {
    private SidebarLongPress() {
    }

    public static void handle(Activity activity) {
        if (App.FeatureFlags.isDebugEnabled()) {
            Toast.makeText(activity, Version.getVersionName(), Toast.LENGTH_SHORT).show();
        }
    }
}
