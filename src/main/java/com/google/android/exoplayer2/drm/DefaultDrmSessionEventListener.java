package com.google.android.exoplayer2.drm;

/**
 * Listener for the events of a DRM session manager, as the app attaches and detaches it. The app's
 * code uses this older name; ExoPlayer 2.19 calls the listener DrmSessionEventListener, which this
 * extends.
 */
public interface DefaultDrmSessionEventListener extends DrmSessionEventListener {
}
