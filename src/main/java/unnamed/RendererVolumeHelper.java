/*
 * Static volume hook for an ExoPlayer Renderer that returns without changing the renderer.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererVolumeHelper {

  public static void setVolume(Renderer renderer, float volume) throws ExoPlaybackException {
    // does nothing
  }
}
