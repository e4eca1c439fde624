package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.List;

/**
 * Estimates the bitrate of each of a selection's formats, as ExoPlayer 2.10's estimator did; the
 * default one takes the bitrates that the formats declare.
 */
public interface TrackBitrateEstimator {

    TrackBitrateEstimator DEFAULT = TrackBitrates::bitratesFor;

    int[] getBitrates(Format[] formats, List mediaChunks, MediaChunkIterator[] iterators, int[] bitrates);
}
