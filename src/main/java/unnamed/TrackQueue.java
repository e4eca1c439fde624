package unnamed;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * The this-day music tracks still to show, in the order they were listened to; the head is the
 * current one.
 */
public class TrackQueue {

    public final Queue<QueuedTrack> tracks = new ArrayDeque<>();

    public Queue<QueuedTrack> getTracks() {
        return tracks;
    }

    public void addAll(List<MediaFileInfo> items) {
        for (MediaFileInfo item : items) {
            tracks.add(new QueuedTrack(item));
        }
    }
}
