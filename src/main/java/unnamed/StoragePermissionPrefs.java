package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the home screen has to tell the user, once, that the app may not read the
 * device's photos and videos: set when the denied notification's tap starts the app (PermissionHelper),
 * cleared by the home screen as it shows the dialog.
 */
public final class StoragePermissionPrefs {
    public static final String SHOW_DENIED_DIALOG = "showDeniedDialog";

    public final SharedPreferences prefs;

    public StoragePermissionPrefs(Context context) {
        prefs = context.getSharedPreferences("StoragePermissionPrefs", Context.MODE_PRIVATE);
    }

    public boolean shouldShowDeniedDialog() {
        return prefs.getBoolean(SHOW_DENIED_DIALOG, false);
    }

    public void setShowDeniedDialog(boolean show) {
        prefs.edit().putBoolean(SHOW_DENIED_DIALOG, show).apply();
    }
}
