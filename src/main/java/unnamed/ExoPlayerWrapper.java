/*
 * Adapts an ExoPlayer to the VideoPlayer2 interface. The constructor creates the renderers itself,
 * with this object as their video, audio, text and metadata listener, and hands that fixed array
 * to the player. Renderer events then pass through the on* methods to at most one video and one
 * audio listener. Playback control and queries delegate straight to player, while setSurface
 * messages the video renderers directly. The audio session id arrives through a player listener
 * and reaches only an audio listener that is also a Player.Listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.brirotix.playback.video.VideoPlayer2;

public class ExoPlayerWrapper implements VideoPlayer2, VideoRendererEventListener, AudioRendererEventListener, TextOutput, MetadataOutput {

  /**
   * Built once in the constructor; the player uses this same array, and setSurface scans it.
   */
  public final Renderer[] renderers;
  /**
   * One slot each: addVideoListener and addAudioListener replace rather than add. Both stay null
   * until set, and every forwarding method checks for that.
   */
  public VideoRendererEventListener videoListener;
  public AudioRendererEventListener audioListener;
  public final ExoPlayer player;

  public static class PlayerFactory implements VideoPlayer2.PlayerFactory {

    public final static PlayerType playerName = PlayerType.forExoPlayer();

    @Override public PlayerType name() {
      return playerName;
    }

    /**
     * Returns the same value whatever player or request is given.
     */
    @Override public int checkSupport(VideoPlayer2 player, MediaSourceRequest request) {
      return 2;
    }

    @Override public VideoPlayer2 createPlayer(Context context, TrackSelector trackSelector, MediaSourceRequest source) throws VideoPlayer2.PlayerException {
      // Only type-1 requests are checked. A video primary with no decoder fails with its codec
      // name in the message, and any other request gets a wrapper built without options.
      if (source.getType() == 1) {
        ImageSize primary = source.getPrimary();
        if (primary != null && primary.isVideo() && primary.getDecoder() == null) {
          throw new VideoPlayer2.PlayerException("video codec not supported: " + primary.getCodecName());
        }
      }
      return new ExoPlayerWrapper(context, trackSelector, null);
    }
  }

  public ExoPlayerWrapper(Context context, TrackSelector trackSelector, ExoPlayerOptions options) {
    this(context, trackSelector);
  }

  public ExoPlayerWrapper(Context context, TrackSelector trackSelector) {
    RenderersFactory renderersFactory = new DefaultRenderersFactory(context);
    // Handler() binds to the calling thread's Looper, so construction needs a Looper thread and
    // renderer callbacks arrive there. No DRM session manager is used.
    renderers = renderersFactory.createRenderers(new Handler(), this, this, this, this);
    // The builder's renderer factory ignores the handler and listeners it is given and returns the
    // array created above, so renderer events reach this object's forwarding methods.
    player = new ExoPlayer.Builder(context, (handler, video, audio, text, metadata) -> renderers).setTrackSelector(trackSelector).build();
    // 2.19.1 tells the audio session id to player listeners only; it goes on to the audio listener.
    player.addListener(new Player.Listener() {
      @Override
      public void onAudioSessionIdChanged(int audioSessionId) {
        onAudioSessionId(audioSessionId);
      }
    });
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters parameters) {
    player.setPlaybackParameters(parameters);
  }



  @Override
  public void addAudioListener(AudioRendererEventListener audioListener) {
    this.audioListener = audioListener;
  }

  @Override
  public void addPlayerListener(Player.Listener playerListener) {
    player.addListener(playerListener);
  }

  @Override
  public void addVideoListener(VideoRendererEventListener videoListener) {
    this.videoListener = videoListener;
  }

  @Override
  public void prepare(Context context, MediaSourceRequest source, DataSource.Factory cacheFactory) {
    // The context is not used. The media source is built through cacheFactory, and both false
    // flags keep the current position and state instead of resetting them.
    MediaSource audio = source.createMediaSource2(cacheFactory);
    player.prepare(audio, false, false);
  }

  @Override
  public void release() {
    player.release();
  }

  @Override
  public void seekTo(long positionMs) {
    player.seekTo(positionMs);
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    player.setPlayWhenReady(playWhenReady);
  }

  @Override
  public void setSurface(Surface surface) {
    // Sends the surface as a video-output message to each renderer of video type; send posts the
    // message to the playback thread without waiting for delivery.
    for (Renderer renderer : renderers) {
      if (renderer.getTrackType() == C.TRACK_TYPE_VIDEO) {
        player.createMessage(renderer)
                .setType(Renderer.MSG_SET_VIDEO_OUTPUT)
                .setPayload(surface)
                .send();
      }
    }
  }

  @Override
  public long getBufferedPosition() { return player.getBufferedPosition(); }

  @Override
  public long getCurrentPosition() {
    return player.getCurrentPosition();
  }

  @Override
  public long getDuration() {
    return player.getDuration();
  }

  @Override
  public int getPlaybackState() {
    return player.getPlaybackState();
  }

  @Override
  public int getRendererCount() {
    return player.getRendererCount();
  }

  @Override
  public int getRendererType(int index) {
    return player.getRendererType(index);
  }



  @Override
  public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    if (audioListener != null) audioListener.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
  }

  @Override
  public void onAudioDisabled(DecoderCounters counters) {
    if (audioListener != null) audioListener.onAudioDisabled(counters);
  }

  @Override
  public void onAudioEnabled(DecoderCounters counters) {
    if (audioListener != null) audioListener.onAudioEnabled(counters);
  }

  @Override
  public void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation evaluation) {
    // Only the format reaches the listener's one-argument overload; the reuse evaluation is not
    // passed on.
    if (audioListener != null) audioListener.onAudioInputFormatChanged(format);

  }

  public void onAudioSessionId(int audioSessionId) {
    // instanceof is false for null, so no separate null check is needed; an audio listener that is
    // not a Player.Listener never sees the id.
    if (audioListener instanceof Player.Listener) ((Player.Listener) audioListener).onAudioSessionIdChanged(audioSessionId);
  }

  @Override
  public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    if (audioListener != null) audioListener.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
  }

  /**
   * Text cues from the renderers are received and dropped.
   */
  @Override
  public void onCues(CueGroup cues) {

  }

  @Override
  public void onDroppedFrames(int count, long elapsedMs) {
    if (videoListener != null) videoListener.onDroppedFrames(count, elapsedMs);
  }

  /**
   * Metadata is likewise dropped.
   */
  @Override
  public void onMetadata(Metadata metadata) {

  }

  @Override
  public void onRenderedFirstFrame(Object surface, long renderTimeMs) {
    if (videoListener != null) videoListener.onRenderedFirstFrame(surface, renderTimeMs);
  }

  @Override
  public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    if (videoListener != null) videoListener.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
  }

  @Override
  public void onVideoDisabled(DecoderCounters counters) {
    if (videoListener != null) videoListener.onVideoDisabled(counters);
  }

  @Override
  public void onVideoEnabled(DecoderCounters counters) {
    if (videoListener != null) videoListener.onVideoEnabled(counters);
  }

  @Override
  public void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation evaluation) {
    // As on the audio side, only the format is forwarded.
    if (videoListener != null) videoListener.onVideoInputFormatChanged(format);
  }

  @Override
  public void onVideoSizeChanged(VideoSize videoSize) {
    if (videoListener != null) videoListener.onVideoSizeChanged(videoSize);
  }
}
