/*
 * Static adapters from a TrackSelectionFactory to ExoPlayer track selections. The single-group
 * variant is disabled and throws. createTrackSelections hands the definitions to
 * TrackSelectionUtil along with a callback that forwards a definition's group and tracks to the
 * factory.
 */
package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class TrackSelectionHelper2 {
    /**
     * @deprecated Not supported; always throws {@link UnsupportedOperationException}.
     */
    @Deprecated
    public static TrackSelection createTrackSelection(
            TrackSelectionFactory trackSelectionFactory,
            TrackGroup trackGroup,
            BandwidthMeter bandwidthMeter,
            int... tracks) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a {@link TrackSelection} for each of the given definitions.
     */
    public static TrackSelection[] createTrackSelections(
            TrackSelectionFactory trackSelectionFactory,
            ExoTrackSelection.Definition[] definitions,
            BandwidthMeter bandwidthMeter) {
        // The factory is passed as a callback, and every selection it creates here shares the one
        // bandwidthMeter.
        return TrackSelectionUtil.createTrackSelectionsForDefinitions(
                definitions,
                definition ->
                        trackSelectionFactory.createTrackSelection(
                                definition.group, bandwidthMeter, definition.tracks));
    }
}
