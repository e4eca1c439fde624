/*
 * Minimal playback contract: seek to a float position, read the position back, and stop.
 */
package unnamed;

public interface PlaybackControl2 {
    boolean seekTo(float position);

    float getPosition();

    void stop();
}
