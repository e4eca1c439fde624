package unnamed;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;

/** Static helpers for a {@link TrackSelection}. */
public final class TrackSelectionHelper {

  /**
   * No-op hook.
   */
  public static void enable(TrackSelection selection) {
    // Do nothing.
  }

  /**
   * Not supported; always throws.
   */
  @Deprecated
  public static void evaluateChunks(
      TrackSelection selection,
      long playbackPositionUs,
      long elapsedRealtimeMs,
      long loadingChunksDurationUs) {
    // Always throws, whatever the arguments.
    throw new UnsupportedOperationException();
  }

  /**
   * Updates the selected track, ignoring the queue and the chunk iterators.
   */
  public static void updateSelection(
      TrackSelection selection,
      long playbackPositionUs,
      long elapsedRealtimeMs,
      long loadingChunksDurationUs,
      List queue,
      MediaChunkIterator[] chunkIterators) {
    // The queue and chunk iterators are ignored; only position, time and loading duration are
    // passed on.
    selection.updateSelectedTrack(
        playbackPositionUs,
        elapsedRealtimeMs,
        loadingChunksDurationUs
    );
  }
}
