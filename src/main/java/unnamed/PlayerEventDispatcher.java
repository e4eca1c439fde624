/*
 * Static handlers that take the same arguments as ExoPlayer listener callbacks and a listener
 * first. Every method has an empty body, so calling one has no effect and ignores all its
 * arguments. The class does not implement Player.Listener, so the player does not call these
 * methods itself. They run only when other code calls them directly with a listener.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public final class PlayerEventDispatcher {
    public static void onLoadingChanged(Player.Listener requester, boolean collectionChanged) {}

    public static void onPlaybackParametersChanged(Player.Listener requester, PlaybackParameters collectionChanged) {}

    public static void onPlayerError(Player.Listener requester, ExoPlaybackException collectionChanged) {}

    public static void onPlayerStateChanged(Player.Listener requester, boolean playWhenReady,int playbackState) {}

    public static void onRepeatModeChanged(Player.Listener requester, int collectionChanged) {}

    public static void onPositionDiscontinuity(Player.Listener requester, int collectionChanged) {}

    public static void onSeekProcessed(Player.Listener requester) {}

    public static void onShuffleModeEnabledChanged(Player.Listener requester, boolean collectionChanged) {}

    public static void onTimelineChanged(Player.Listener requester, Timeline timeline, Object manifest, int reason) {}

    public static void onTracksChanged(Player.Listener requester, TrackGroupArray collectionChanged, TrackSelectionArray assetManager) {}
}
