package com.google.android.exoplayer2.drm;

/**
 * Listener for the events of a DRM session manager, as the app attaches and detaches it.
 * (ExoPlayer 2.19 names this DrmSessionEventListener; the app's code uses the older name.)
 */
public interface DefaultDrmSessionEventListener {
}
