package unnamed;

import android.app.Activity;

/**
 * Tells the user when the app may not read the device's photos and videos, and turns the app's
 * tips (TipPreferences) on and off as the account settings' tips switch asks.
 */
public class PermissionHelper {
    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * With the media permission held, any earlier notice is withdrawn. Without it, showDialog
     * sets the home screen's flag, so the home screen that opens next shows the denied dialog once
     * (this activity finishes); otherwise the denied notification is posted, which leads back here.
     */
    public void request(boolean showDialog) {
        if (StoragePermissions.hasMediaReadPermission(activity)) {
            StoragePermissions.cancelDeniedNotification(activity);
        } else if (showDialog) {
            new StoragePermissionPrefs(activity).setShowDeniedDialog(true);
        } else {
            StoragePermissions.showDeniedNotification(activity);
        }
    }

    /** The tips are forced off, so the switch can't turn them on. */
    public boolean isRestricted(Activity activity) {
        return new TipPreferences(activity).isForceDisabled();
    }

    /** Tips show again, those not seen yet. */
    public void enable() {
        new TipPreferences(activity).setEnabled(true);
    }

    /** Every tip shows again from the start, as on a first launch. */
    public void enableWithPrompt() {
        TipPreferences preferences = new TipPreferences(activity);
        preferences.clearAll();
        preferences.setEnabled(true);
    }

    public void disable() {
        new TipPreferences(activity).setEnabled(false);
    }
}
