/*
 * Static hooks that take a Player.Listener with a volume, audio attributes or an audio session id;
 * every body is empty, so each call does nothing.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.Player;

@SuppressWarnings("unused")
public final class AudioListenerEvents {

  @SuppressWarnings("unused")
  public static void notifyVolumeChanged(Player.Listener audioListener, float volume) {
  }

  @SuppressWarnings("unused")
  public static void notifyAttributesChanged(Player.Listener audioListener,
      AudioAttributes audioAttributes) {
  }

  @SuppressWarnings("unused")
  public static void notifySessionId(Player.Listener audioListener, int audioSessionId) {
  }
}
