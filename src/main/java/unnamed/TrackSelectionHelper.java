/*
 * Static helpers over an ExoTrackSelection: updateSelection forwards to updateSelectedTrack,
 * enable does nothing, and evaluateChunks throws UnsupportedOperationException.
 */
package unnamed;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

/** Static helpers for an {@link ExoTrackSelection}. */
public final class TrackSelectionHelper {

  /**
   * No-op hook.
   */
  public static void enable(ExoTrackSelection selection) {
    // Do nothing.
  }

  /**
   * Not supported; always throws.
   */
  @Deprecated
  public static void evaluateChunks(
      ExoTrackSelection selection,
      long playbackPositionUs,
      long elapsedRealtimeMs,
      long loadingChunksDurationUs) {
    throw new UnsupportedOperationException();
  }

  /**
   * Updates the selected track.
   */
  public static void updateSelection(
      ExoTrackSelection selection,
      long playbackPositionUs,
      long elapsedRealtimeMs,
      long loadingChunksDurationUs,
      List queue,
      MediaChunkIterator[] chunkIterators) {
    // The arguments pass through unchanged and in the same order, the raw List becoming the queue
    // argument.
    selection.updateSelectedTrack(
        playbackPositionUs,
        elapsedRealtimeMs,
        loadingChunksDurationUs,
        queue,
        chunkIterators
    );
  }
}
