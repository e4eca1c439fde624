package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Makes a track selection of some tracks of one group, as ExoPlayer 2.10's TrackSelection.Factory
 * did; ExoPlayer 2.19's factory builds whole sets of selections from definitions instead.
 */
public interface TrackSelectionFactory {

    ExoTrackSelection createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int... tracks);
}
