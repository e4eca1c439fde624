package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The camera shortcut needs a launcher that pins shortcuts and a camera app that takes the
 * still-image intent.
 */
public final class CameraShortcutSupport {
    private CameraShortcutSupport() {
    }

    public static boolean isSupported(Context context) {
        return androidx.core.content.pm.ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                && new Intent("android.media.action.STILL_IMAGE_CAMERA").resolveActivity(context.getPackageManager()) != null;
    }
}
