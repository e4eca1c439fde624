package unnamed;

import android.os.SystemClock;

/**
 * A track waiting in the this-day music queue. It is done once its playback finished (its cover
 * is in, from when it plays its length) or the user finished it; its end time is when it stops
 * showing: its length after the first, at once after the second, and Long.MAX_VALUE before.
 */
public class QueuedTrack {

    public final MediaFileInfo item;
    public boolean playbackFinished;
    public boolean userFinished;
    public long endTime = Long.MAX_VALUE;

    public QueuedTrack(MediaFileInfo item) {
        this.item = item;
    }

    public MediaFileInfo getItem() {
        return item;
    }

    public long getId() {
        return item.getFileId();
    }

    public void setPlaybackFinished(boolean finished) {
        playbackFinished = finished;
        updateEndTime();
    }

    public void setUserFinished(boolean finished) {
        userFinished = finished;
        updateEndTime();
    }

    public boolean isDone() {
        return playbackFinished || userFinished;
    }

    public long getEndTime() {
        return endTime;
    }

    private void updateEndTime() {
        if (!isDone()) {
            endTime = Long.MAX_VALUE;
        } else if (userFinished) {
            endTime = Math.min(endTime, SystemClock.uptimeMillis());
        } else if (endTime == Long.MAX_VALUE) {
            endTime = SystemClock.uptimeMillis() + item.durationMillis;
        }
    }
}
