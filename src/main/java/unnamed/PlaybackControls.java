package unnamed;

import android.net.Uri;

/**
 * Playback lifecycle callbacks. onReplaceMedia receives both the old and the new uri.
 */
public interface PlaybackControls {

    void onStart5();

    void onStop2();

    void onPause();

    void onResume2();

    void onLoadMedia(Uri path);

    void onRelease();

    void onReplaceMedia(Uri oldPath, Uri newPath);

    void setMuted(boolean muted);

    void onSpeedChanged(float speed);

    void onComplete();
}
