/*
 * Attach and detach entry points for an ExoPlayer DRM session listener; both method bodies are
 * empty.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;

public final class DrmListenerStubs {

    public static void attach(final DefaultDrmSessionEventListener listener) {
    }

    public static void detach(final DefaultDrmSessionEventListener listener) {
    }
}
