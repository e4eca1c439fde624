/*
 * Callbacks for a media player's lifecycle: start, stop, pause, resume, loading, replacing and
 * releasing a uri, plus mute, speed and completion.
 */
package unnamed;

import android.net.Uri;

public interface PlaybackControls {

    void onStarted();

    void onStopped();

    void onPause();

    void onResumed();

    void onLoadMedia(Uri path);

    void onRelease();

    void onReplaceMedia(Uri oldPath, Uri newPath);

    void setMuted(boolean muted);

    void onSpeedChanged(float speed);

    void onComplete();
}
