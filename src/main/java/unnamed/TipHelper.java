package unnamed;

import android.content.Context;

/**
 * The home screen's tip state, kept in TipPreferences' "TipPrefs" file: whether tips may show at
 * all, the first-launch camera dialog, and the upload and sidebar tips still waiting to be seen.
 */
public final class TipHelper {
    public final TipPreferences preferences;

    public TipHelper(Context context) {
        this.preferences = new TipPreferences(context);
    }

    /** Tips are on and not forced off. */
    public boolean isCameraDialogAllowed() {
        return preferences.isEnabled() && !preferences.isForceDisabled();
    }

    /** The camera dialog has not been turned off yet. */
    public boolean isFirstCameraLaunch() {
        return preferences.isShowCameraDialog();
    }

    public void setUploadTipPending(boolean pending) {
        preferences.prefs.edit().putBoolean("uploadTipPending", pending).apply();
    }

    public void setSidebarTipPending(boolean pending) {
        preferences.prefs.edit().putBoolean("sidebarTipPending", pending).apply();
    }
}
