package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the sidebar, backup and drive member screens check before an action: whether the account
 * must confirm its email address first (then the confirmation dialog opens instead), and whether
 * the camera button applies to this device.
 */
public final class ConfigManager2 {
    public static volatile ConfigManager2 instance;

    public final Context context;

    public ConfigManager2(Context context) {
        this.context = context;
    }

    public static ConfigManager2 getInstance() {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2(AppContextHolder.get());
                }
            }
        }
        return instance;
    }

    /**
     * True while the signed-in account's email address is not confirmed.
     */
    public boolean isAccountConfirmationRequired() {
        UserProfile profile = LoginSession.getInstance(context).getUserProfile();
        return profile != null && profile.isUnconfirmed();
    }

    public CameraConfig getCameraConfig() {
        return new CameraConfig(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
    }

    /**
     * The camera shortcut: hidden on a device without a camera.
     */
    public static final class CameraConfig {
        public final boolean available;

        public CameraConfig(boolean available) {
            this.available = available;
        }

        public boolean isHidden() {
            return !available;
        }
    }
}
