/*
 * Declares readiness, position, seek, reset and runnable scheduling for a playback clock.
 */
package unnamed;

public interface PlaybackClock {
  boolean isReady();

  long getPosition();

  void seekTo(long positionMs);

  void reset();

  void schedule(Runnable runnable);
}
