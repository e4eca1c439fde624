package unnamed;

import android.app.Activity;

import com.brirotix.orbic.R;

/**
 * Tells the user when the app may not read the device's photos and videos.
 */
public class PermissionHelper {
    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * With the media permission held, any earlier notice is withdrawn. Without it, showDialog
     * shows the denied dialog, whose settings button opens the app's settings; otherwise the
     * denied notification is posted, which leads back here.
     */
    public void request(boolean showDialog) {
        if (StoragePermissions.hasMediaReadPermission(activity)) {
            StoragePermissions.cancelDeniedNotification(activity);
        } else if (showDialog) {
            StoragePermissions.showDeniedDialog(activity, activity.getString(R.string.permission_storage_denied_notification));
        } else {
            StoragePermissions.showDeniedNotification(activity);
        }
    }
}
