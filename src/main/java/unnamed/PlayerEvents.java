/*
 * Holds static player-event hooks, one per event, each taking a listener and then that event's
 * values. Every body is empty, so a call reads nothing, stores nothing and returns without effect,
 * whatever it is given. The class keeps no state, so the hooks may be called in any order and any
 * number of times.
 */
package unnamed;

import com.applovin.impl.mh;
import com.applovin.impl.nh;
import com.applovin.impl.p6;
import com.applovin.impl.qd;
import com.applovin.impl.qo;
import com.applovin.impl.uo;

import java.util.List;

public final class PlayerEvents {

   public static void onStarted(nh.e listener) {
   }

   /**
    * The volume is neither checked nor clamped; any float, including negative values, is accepted
    * and dropped.
    */
   public static void onVolumeChanged(nh.e listener, float volume) {
   }

   public static void onRepeatModeChanged(nh.e listener, int repeatMode) {
   }

   public static void onSurfaceSizeChanged(nh.e listener, int width, int height) {
   }

   public static void onMediaItemChanged(nh.e listener, com.applovin.impl.go mediaItem, int reason) {
   }

   public static void onMetadataChanged(nh.e listener, com.applovin.impl.kh metadata) {
   }

   public static void onPlayerErrorChanged(nh.e listener, mh error) {
   }

   public static void onPlaybackParametersChanged(nh.e listener, nh.b parameters) {
   }

   /**
    * Both positions and the reason code are ignored, so no range is enforced on the reason.
    */
   public static void onPositionDiscontinuity(nh.e listener, nh.f oldPosition, nh.f newPosition, int reason) {
   }

   /**
    * Neither the player nor its events argument is read here.
    */
   public static void onTimelineChanged(nh.e listener, nh player, nh.d events) {
   }

   public static void onTracksChanged(nh.e listener, com.applovin.impl.od tracks, int reason) {
   }

   public static void onPlayerError(nh.e listener, p6 error) {
   }

   public static void onLoadingChanged(nh.e listener, qd value) {
   }

   /**
    * Both load arguments are accepted and ignored; neither is checked for null.
    */
   public static void onLoadCompleted(nh.e listener, qo first, uo second) {
   }

   public static void onIsPlayingChanged(nh.e listener, com.applovin.impl.we value) {
   }

   public static void onDeviceVolumeChanged(nh.e listener, com.applovin.impl.yq value) {
   }

   /**
    * The raw list is never read, so a null or empty list is accepted without error.
    */
   public static void onCuesChanged(nh.e listener, List list) {
   }

   public static void onShuffleModeChanged(nh.e listener, boolean enabled) {
   }

   public static void onPlayWhenReadyChanged(nh.e listener, boolean playWhenReady, int reason) {
   }

   public static void onSuppressionReasonChanged(nh.e listener, int reason) {
   }

   /**
    * Neither the state code nor the flag is stored or compared.
    */
   public static void onPlayerStateChanged(nh.e listener, int state, boolean flag) {
   }

   /**
    * Takes the same metadata type as onMetadataChanged and, like it, does nothing with it.
    */
   public static void onAudioSessionIdChanged(nh.e listener, com.applovin.impl.kh metadata) {
   }

   public static void onSkipSilenceChanged(nh.e listener, boolean enabled) {
   }

   public static void onPlaybackStateChanged(nh.e listener, int state) {
   }

   public static void onIsLoadingChanged(nh.e listener, boolean isLoading) {
   }

   /**
    * The flag is ignored, so calling with true or false has no effect.
    */
   public static void onVideoEnabled(nh.e listener, boolean enabled) {
   }
}
