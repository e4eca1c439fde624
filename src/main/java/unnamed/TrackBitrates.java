/*
 * Computes per-format bitrates by handing the formats and the bitrates array to
 * TrackSelectionUtil.getFormatBitrates and returning its result.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.List;

public final class TrackBitrates {
    static {
        TrackBitrateEstimator estimator = TrackBitrateEstimator.DEFAULT;
    }

    public static int[] bitratesFor(Format[] formats, List mediaChunks,
                                    MediaChunkIterator[] iterators, int[] bitrates) {
        return TrackSelectionUtil.getFormatBitrates(formats, bitrates);
    }
}
