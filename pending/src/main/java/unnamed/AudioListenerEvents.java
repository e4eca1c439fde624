package unnamed;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

@SuppressWarnings("unused")
public final class AudioListenerEvents {

  @SuppressWarnings("unused")
  public static void notifyVolumeChanged(AudioListener audioListener, float volume) {
  }

  @SuppressWarnings("unused")
  public static void notifyAttributesChanged(AudioListener audioListener,
      AudioAttributes audioAttributes) {
  }

  @SuppressWarnings("unused")
  public static void notifySessionId(AudioListener audioListener, int audioSessionId) {
  }
}
