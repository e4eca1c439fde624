package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * A camera's request to review what it just took: MediaStore's review actions, plain or from the
 * secure lock screen. The main app answers them; the standalone gallery leaves them to it.
 */
public final class CameraIntents {
    private CameraIntents() {
    }

    public static boolean isCameraIntent(PlatformSettings platform, Intent intent) {
        final String action = intent.getAction();
        return platform.isMainApp()
                && (MediaStore.ACTION_REVIEW.equals(action) || MediaStore.ACTION_REVIEW_SECURE.equals(action));
    }
}
