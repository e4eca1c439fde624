/*
 * Controls video playback on a surface view by trying each player factory on each media source in
 * turn. It falls back to the next player type, and then the next source, when a player can't be
 * created or keeps failing at one point. start and stop count how many users have the UI attached:
 * the first start builds a player, registers the noisy-audio receiver and requests audio focus,
 * and the last stop saves the position and releases everything. Play or pause is kept as a bit
 * mask of blocks, so playback runs only when every block is clear. Listeners are created for each
 * player and ignore events from any player that is no longer current; PlayerCallbacks get source
 * changes, state changes, errors and long buffering spells.
 */
package com.brirotix.playback.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ExoPlayerWrapper;
import unnamed.Formatting;
import unnamed.Handlers;
import unnamed.ImageSize;
import unnamed.Logger;
import unnamed.MediaPlayerRenderer;
import unnamed.MediaSourceRequest;
import unnamed.ObjectUtils;
import unnamed.PlayerType;
import unnamed.ServiceLocator;

public class VideoPlayer {
  /**
   * Static and shared by every instance; each player creation takes the next value as an ID for
   * log lines, so IDs keep rising across all VideoPlayer objects.
   */
  public static int playerCount;

  private final Context context;
  private final VideoSurfaceView surfaceView;
  private final AudioManager audioManager;
  private final DataSource.Factory dataSourceFactory;
  private final DefaultTrackSelector trackSelector;
  /**
   * Copy-on-write, so a callback can add a listener while a notify loop is running without a
   * ConcurrentModificationException.
   */
  private final CopyOnWriteArrayList<PlayerCallback> listeners = new CopyOnWriteArrayList<>();
  private final NoisyReceiver noisyReceiver = new NoisyReceiver();
  private final AudioFocusListener audioFocusListener = new AudioFocusListener();
  /**
   * Trial order for each source: the MediaPlayerRenderer factory first, then the ExoPlayerWrapper
   * factory, before moving on to the next source.
   */
  private final VideoPlayer2.PlayerFactory[] playerTypes = {
    new MediaPlayerRenderer.RendererFactory(),
    new ExoPlayerWrapper.PlayerFactory(),
  };

  /**
   * Current player. Listeners compare their own player against this field to drop events from
   * players that were already released.
   */
  private VideoPlayer2 player;
  private Surface surface;
  private int activeCount; // > 0 means player attached to UI
  private boolean audioFocused; // whether we are focused on playback

  private List<MediaSourceRequest> mediaSources;
  /**
   * playerTypeIndex and sourceIndex together mark the cell of the player-type by source grid being
   * tried; retryCount counts errors on that cell.
   */
  private int playerTypeIndex;
  private int sourceIndex;
  private int retryCount;
  private long startPosition; // position at the currently playing source was started
  private long seekPosition; // last known position
  private Exception lastError;
  /**
   * Bit mask returned by the factory's checkSupport for the current player; isPlaybackCapable
   * reads only the lowest bit.
   */
  private int playerCapabilities;
  private int seekCount;
  private Format videoFormat;
  private Format audioFormat;
  /**
   * Duration taken from the source's metadata, returned by getDuration while the player reports
   * C.TIME_UNSET; 0 when the metadata has none.
   */
  private long fallbackDuration;

  private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
  /**
   * Starts at 1, so a new instance stays paused until setPlayWhenReady(true) clears the user
   * block.
   */
  private int playBlocks = 1; // bit 1: paused by user, bit 2: audio focus lost
  private int playbackState = Player.STATE_IDLE;
  /**
   * Negative means no bitrate lock: applyTrackOverrides then clears the overrides and lets
   * adaptive selection choose.
   */
  private int targetBitrate = -1;

  public VideoPlayer(Context context, VideoSurfaceView surfaceView) {
    this.context = context;
    this.surfaceView = surfaceView;
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
    dataSourceFactory = createDataSourceFactory(context, bandwidthMeter);

    // Arguments are, in order, the minimum and maximum buffered durations in ms used to decide on
    // a quality increase or decrease, the minimum duration to keep after discarding, and the share
    // of the estimated bandwidth counted as usable (here three quarters).
    ExoTrackSelection.Factory adaptive = new AdaptiveTrackSelection.Factory(
      1800000, 10000, 25000, 0.75f);
    this.trackSelector = new DefaultTrackSelector(context, adaptive);

    // The callback keeps the surface field current, so a player created later can be given the
    // surface during preparePlayer.
    surfaceView.getHolder().addCallback(new SurfaceCallback());
  }

  /**
   * Lists only the formats of the first track group mapped to the video renderer. Each check
   * returns an empty list: no player, no video renderer, no mapped track info yet, or no groups.
   */
  public List<Format> getVideoFormats() {
    VideoPlayer2 player = this.player;
    if (player == null) return Collections.emptyList();

    int rendererIndex = findVideoRendererIndex(player);
    if (rendererIndex < 0) return Collections.emptyList();

    MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
    if (trackInfo == null) return Collections.emptyList();

    TrackGroupArray groupArray = trackInfo.getTrackGroups(rendererIndex);
    if (groupArray.length == 0) return Collections.emptyList();

    TrackGroup firstGroup = groupArray.get(0);
    List<Format> formats = new ArrayList<>(firstGroup.length);
    for (int i = 0; i < firstGroup.length; i++) {
      formats.add(firstGroup.getFormat(i));
    }
    return formats;
  }

  /**
   * The player's duration wins whenever it is known; otherwise the metadata duration is used. For
   * example, a player still reporting TIME_UNSET with metadata of 120000 gives 120000.
   */
  public long getDuration() {
    VideoPlayer2 player = this.player;
    long duration = player != null ? player.getDuration() : C.TIME_UNSET;
    return duration == C.TIME_UNSET ? fallbackDuration : duration;
  }

  public boolean isPlayWhenReady() {
    return playBlocks == 0;
  }

  /**
   * True when none of the given block bits are set. With playBlocks 2 (focus lost),
   * isNotBlockedBy(1) is true while isPlayWhenReady is false.
   */
  public boolean isNotBlockedBy(int flags) {
    return (playBlocks & flags) == 0;
  }

  public int getPlaybackState() {
    return playbackState;
  }

  /**
   * An idle or absent player has no meaningful position, so the last saved or requested position
   * is returned instead.
   */
  public long getPosition() {
    VideoPlayer2 player = this.player;
    if (player == null
      || player.getPlaybackState() == Player.STATE_IDLE) {
      return seekPosition;
    }
    return player.getCurrentPosition();
  }

  public int getSeekCount() {
    return seekCount;
  }

  public int getTargetBitrate() {
    return targetBitrate;
  }

  public boolean isPlaybackCapable() {
    return (playerCapabilities & 1) != 0;
  }

  public boolean isStarted() {
    return activeCount != 0;
  }

  /**
   * The bandwidth meter is passed in as the transfer listener, so HTTP transfers feed the
   * bandwidth estimate that adaptive track selection uses. Every request carries the user agent
   * and an X-App-Version header. Wrapping the HTTP factory in DefaultDataSourceFactory also lets
   * non-HTTP URIs such as local files and content URIs be read.
   */
  private DataSource.Factory createDataSourceFactory(Context context, TransferListener listener) {
    String userAgent = ServiceLocator.buildUserAgent("ExoPlayer/2.10.3");
    String appVersion = ServiceLocator.getAppVersion();
    DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(listener);
    dataSourceFactory.setDefaultRequestProperties(Collections.singletonMap("X-App-Version", appVersion));
    return new DefaultDataSourceFactory(context, null, dataSourceFactory);
  }

  /**
   * Returns the first renderer reporting the video track type, or -1 when there is none; callers
   * treat -1 as "nothing to do".
   */
  private int findVideoRendererIndex(VideoPlayer2 player) {
    int rendererCount = player.getRendererCount();
    for (int i = 0; i < rendererCount; i++) {
      int type = player.getRendererType(i);
      if (type == C.TRACK_TYPE_VIDEO) {
        return i;
      }
    }
    return -1;
  }

  private void notifyError(Exception ex) {
    for (PlayerCallback listener : listeners)
      listener.onError(ex);
  }

  /**
   * Only called from the buffering check, so the time passed to listeners is how long buffering
   * has lasted, not a playback position.
   */
  private void notifyPosition(VideoPlayer2 player, long time) {
    // only report for current player
    if (this.player != player) {
      return;
    }

    for (PlayerCallback listener : listeners)
      listener.onPosition(time);
  }

  private void notifyPlayerState(boolean playWhenReady, int state) {
    for (PlayerCallback listener : listeners)
      listener.onPlayerStateChanged(playWhenReady, state);
  }

  /**
   * Keeps the screen on and holds audio focus exactly while the player is started and the user has
   * not paused it; a transient focus loss (bit 2) leaves focus held.
   */
  private void updateAudioFocus() {
    // active while started and not paused by the user
    boolean active = activeCount != 0 && isNotBlockedBy(1);
    surfaceView.getHolder().setKeepScreenOn(active);

    // request focus when we are supposed to play, abandon it when we are not
    boolean audioFocus = active;
    if (this.audioFocused == audioFocus) {
      return;
    }

    if (audioFocus) {
      // acquire focus
      this.audioFocused = true;
      Logger.info("VideoPlayer", "requesting audio focus");
      audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
      setPlayWhenReady(2, true);
    } else {
      // release focus
      this.audioFocused = false;
      Logger.info("VideoPlayer", "abandon audio focus");
      audioManager.abandonAudioFocus(audioFocusListener);
    }
  }

  /**
   * Formats are cleared along with the player so getVideoFormat and getAudioFormat don't report
   * the previous stream.
   */
  private void releasePlayer() {
    videoFormat = null;
    audioFormat = null;

    VideoPlayer2 player = this.player;
    if (player != null) {
      player.release();
      this.player = null;
    }
  }

  /**
   * The playWhenReady passed on comes from our own block mask, not from the player's state, so
   * listeners see the intended state.
   */
  private void handlePlayerState(VideoPlayer2 player, int state) {
    // only listen for actions sent by the currently playing player
    if (this.player != player) return;

    playbackState = state;
    boolean playWhenReady = playBlocks == 0;
    notifyPlayerState(playWhenReady, playbackState);
  }

  /**
   * Example: the source started at 10000 and fails at 16000, which is 5 s or more later, so
   * retryCount resets and becomes 1 and the same player and source are prepared again from 16000.
   * If that one fails at 17000 (below 16000 + 5000), retryCount reaches 2 and preparePlayer moves
   * to the next player type or source.
   */
  private void handlePlayerError(VideoPlayer2 player, Exception exception) {
    // only listen for actions sent by the currently playing player
    if (this.player != player) return;

    this.lastError = exception;
    updateSavedPosition();

    // when failed after playing 5s, reset retry count
    if (seekPosition >= startPosition + 5_000) {
      retryCount = 0;
    }

    // if failed twice at one point, try next stream
    boolean tryNext = ++retryCount >= 2;
    preparePlayer(tryNext);
  }

  /**
   * Only accepts positions at or past where the current source was started and not TIME_UNSET, so
   * an earlier or unknown position from the player cannot move the saved point backwards.
   */
  private void updateSavedPosition() {
    VideoPlayer2 player = this.player;
    if (player == null) return;

    long position = player.getCurrentPosition();
    if (position >= startPosition && position != C.TIME_UNSET) {
      seekPosition = position;
    }
  }

  /**
   * The position is kept even without a player, and preparePlayer seeks the next player there.
   * startPosition is only updated here when a player exists; otherwise preparePlayer sets it from
   * seekPosition.
   */
  public void seekTo(long position) {
    seekPosition = position;
    seekCount += 1;

    Logger.info("VideoPlayer", "seekTo: %s; seekCount=%s", position, seekCount);

    VideoPlayer2 player = this.player;
    if (player != null) {
      player.seekTo(position);

      // record start position
      startPosition = position;
    }
  }

  /**
   * Does nothing until start has been called and sources are set. It always releases the current
   * player first, so there is at most one player at a time.
   */
  private void preparePlayer(boolean nextSource) {
    if (activeCount == 0 || mediaSources == null)
      return;

    this.releasePlayer();

    // select next player type or source
    for (; ; ) {
      if (nextSource) {
        retryCount = 0;
        playerTypeIndex++;
        if (playerTypeIndex >= playerTypes.length) {
          playerTypeIndex = 0;
          sourceIndex++;
        }
      }

      // check source
      if (sourceIndex >= mediaSources.size()) {
        Exception error = lastError;
        if (error == null) {
          error = new IllegalStateException("unable to select source");
        }
        this.notifyError(error);
        return;
      }

      // create player and prepare; continue if player not supported
      VideoPlayer2.PlayerFactory playerFactory = playerTypes[playerTypeIndex];
      MediaSourceRequest source = mediaSources.get(sourceIndex);

      int playerId = ++playerCount;

      Logger.info("VideoPlayer", "player=%s initializing playerType=%s sourceType=%s uri=%s",
        playerId, playerFactory.name(), Names.getSourceTypeName(source.getType()), source.getUri());

      VideoPlayer2 player = null;
      try {
        player = playerFactory.createPlayer(context, trackSelector, source);
      } catch (VideoPlayer2.PlayerException ex) {
        Logger.error("VideoPlayer", "player=%s not created: %s", playerId, ex.getMessage());
        nextSource = true;
        continue;
      }

      int capabilities = playerFactory.checkSupport(player, source);
      Logger.info("VideoPlayer", "player=%s created with capabilities=%s", playerId, capabilities);

      // audio, video listeners
      this.player = player;
      this.playerCapabilities = capabilities;
      player.addPlayerListener(new ExoEventListener(playerId, player));
      player.addVideoListener(new VideoListener(player));
      player.addAudioListener(new AudioListener(player));

      // prepare
      player.setPlayWhenReady(playBlocks == 0);
      player.setPlaybackParameters(playbackParameters);
      player.seekTo(seekPosition);

      if (surface != null) {
        player.setSurface(surface);
      }
      player.prepare(context, source, dataSourceFactory);

      // notify that player was found
      if (this.player == player) {
        // record start position
        startPosition = seekPosition;

        // extract duration from meta
        ImageSize primary = source.getPrimary();
        fallbackDuration = primary != null && primary.hasDuration()
          ? primary.getDuration() : 0;

        // extract aspect ratio from meta
        if (primary != null && primary.hasSize()) {
          int width = primary.getWidth();
          int height = primary.getHeight();
          if (width != 0 && height != 0) {
            surfaceView.setAspectRatio((float) width / height);
          }
        }

        // notify all about new source active
        for (PlayerCallback listener : listeners)
          listener.onSourceLoaded(source);
      }

      // break if player ok
      if (player != null)
        break;
    }
  }

  /**
   * Locks the video renderer to the track whose bitrate is nearest targetBitrate, or removes the
   * lock when the target is negative. It runs again whenever the player's track groups change,
   * because the override refers to a specific group array.
   */
  private void applyTrackOverrides() {
    VideoPlayer2 player = this.player;
    if (player == null) return;

    int rendererIndex = findVideoRendererIndex(player);
    if (rendererIndex < 0) return;

    // if target bitrate is negative, clear video track overrides
    if (targetBitrate < 0) {
      Logger.warn("VideoPlayer", "cleared selection overrides");

      // A new ParametersBuilder starts from default parameters, so setting it replaces all the
      // selector's parameters rather than only this renderer's override.
      DefaultTrackSelector.Parameters paramaters = new DefaultTrackSelector.ParametersBuilder()
        .clearSelectionOverrides(rendererIndex)
        .build();

      trackSelector.setParameters(paramaters);
      return;
    }

    // check tracking info
    MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
    if (trackInfo == null) return;

    // check for video formats
    TrackGroupArray groupArray = trackInfo.getTrackGroups(rendererIndex);
    if (groupArray.length == 0) return;

    // pick the track whose bitrate is closest to the target
    TrackGroup firstGroup = groupArray.get(0);
    int chosenIndex = -1;
    int chosenDiff = Integer.MAX_VALUE;
    for (int i = 0; i < firstGroup.length; i++) {
      Format format = firstGroup.getFormat(i);
      int bitrate = format.bitrate;
      if (bitrate < 0) continue;

      int diff = Math.abs(bitrate - targetBitrate);
      if (diff < chosenDiff) {
        chosenIndex = i;
        chosenDiff = diff;
      }
    }

    // try to lock tracks
    if (chosenIndex >= 0) {
      Logger.warn("VideoPlayer", "set selection override renderer=%s track=%s", rendererIndex, chosenIndex);

      DefaultTrackSelector.Parameters paramaters = new DefaultTrackSelector.ParametersBuilder()
        .setSelectionOverride(rendererIndex, groupArray, new DefaultTrackSelector.SelectionOverride(0, chosenIndex))
        .build();

      trackSelector.setParameters(paramaters);
    }
  }

  /**
   * Restarts the trial grid at the first source and first player type. If not started yet, the
   * list is only stored and the first start prepares it.
   */
  public void setMediaSources(List<MediaSourceRequest> mediaSources) {
    this.mediaSources = mediaSources;
    playerTypeIndex = 0;
    sourceIndex = 0;
    retryCount = 0;
    preparePlayer(false);
  }

  /**
   * Clears the given bits and sets them again when pausing. Example: blocks 3 (user pause plus
   * focus loss) with type 2 and true gives 3 & ~2 = 1, so playback stays paused. Nothing happens,
   * not even a notification, when the mask does not change.
   */
  public void setPlayWhenReady(int type, boolean playWhenReady) {
    // update play blocks
    int oldBlocks = playBlocks;
    int newBlocks = (oldBlocks & ~type) | (playWhenReady ? 0 : type);

    if (oldBlocks != newBlocks) {
      playBlocks = newBlocks;

      Logger.info("VideoPlayer", "play when ready: type=%s playWhenReady=%s newState=%s",
        type, playWhenReady, newBlocks);

      VideoPlayer2 player = this.player;
      if (player != null) {
        player.setPlayWhenReady(newBlocks == 0);
      }

      updateAudioFocus();
      notifyPlayerState(newBlocks == 0, playbackState);
    }
  }

  /**
   * Passing -1 clears every bit, so resuming also overrides a transient focus block; pausing sets
   * only bit 1.
   */
  public void setPlayWhenReady(boolean playWhenReady) {
    // playing clears every block, pausing sets the user pause block
    setPlayWhenReady(playWhenReady ? -1 : 1, playWhenReady);
  }

  /**
   * The parameters are stored even without a player; preparePlayer applies them to every new
   * player.
   */
  public void setSpeedAndPitch(float speed, float pitch) {
    PlaybackParameters params = this.playbackParameters;
    if (params.speed != speed || params.pitch != pitch) {
      params = this.playbackParameters = new PlaybackParameters(speed, pitch);

      VideoPlayer2 player = this.player;
      if (player != null) {
        player.setPlaybackParameters(params);
      }
    }
  }

  public void setTargetBitrate(int bitrate) {
    this.targetBitrate = bitrate;
    this.applyTrackOverrides();
  }

  /**
   * Only the first of nested start calls does the work. Later calls only raise the count, and each
   * must be matched by a stop.
   */
  public void start() {
    if (++activeCount == 1) {
      this.preparePlayer(false);
      context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      this.updateAudioFocus();
    }
  }

  /**
   * The position is saved before the player is released, so the next start resumes from it. The
   * receiver is unregistered here because the first start registered it.
   */
  public void stop() {
    if (--activeCount == 0) {
      this.updateSavedPosition();
      this.releasePlayer();
      context.unregisterReceiver(noisyReceiver);
      this.updateAudioFocus();
    }
  }

  public void addListener(PlayerCallback listener) {
    listeners.add(listener);
  }

  public Format getAudioFormat() {
    return audioFormat;
  }

  /**
   * Reports the type at the current index, which after a fallback is the type being tried now.
   */
  public PlayerType getPlayerTypeName() {
    return playerTypes[playerTypeIndex].name();
  }

  /**
   * Null before sources are set and after every source has been exhausted.
   */
  public MediaSourceRequest getCurrentSource() {
    return mediaSources != null && sourceIndex < mediaSources.size()
      ? mediaSources.get(sourceIndex)
      : null;
  }

  public Format getVideoFormat() {
    return videoFormat;
  }

  /**
   * Reacts to audio becoming noisy, such as headphones being unplugged, by pausing as if the user
   * had done so; playback then needs an explicit resume.
   */
  private class NoisyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
        Logger.info("VideoPlayer", "audio becoming noisy, pausing");
        setPlayWhenReady(false);
      }
    }
  }

  /**
   * A permanent loss sets the user pause block, and with it updateAudioFocus abandons focus. Every
   * event then sets or clears the transient block (bit 2).
   */
  private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int state) {
      String stateName = Names.getAudioFocusName(state);
      Logger.info("VideoPlayer", "received audio focus change: %s", stateName);

      // likely another app started playback; pause until the user resumes
      if (state == AudioManager.AUDIOFOCUS_LOSS) {
        setPlayWhenReady(false);
      }

      // temporarily pause when we receive transient audio focus loss
      boolean transientLoss = state == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
        || state == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;

      // Example: a transient loss sets bit 2 and pauses; a later gain clears bit 2 and playback
      // resumes only if the user block is also clear. After a permanent loss, bit 2 is cleared but
      // bit 1 keeps the player paused.
      setPlayWhenReady(2, !transientLoss);
    }
  }

  /**
   * Mirrors the surface's life cycle into the field and the current player, so a player is never
   * left holding a destroyed surface.
   */
  private class SurfaceCallback implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      surface = holder.getSurface();
      if (player != null) {
        player.setSurface(surface);
      }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      // ignore
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      surface = null;
      if (player != null) {
        player.setSurface(null);
      }
    }
  }

  /**
   * Each listener is bound to one player and logs every audio format change, but stores the format
   * only while that player is still current.
   */
  private class AudioListener implements AudioRendererEventListener {
    private final VideoPlayer2 player;

    private AudioListener(VideoPlayer2 player) {
      this.player = player;
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
      // ignore
    }

    public void onAudioSessionId(int sessionId) {
      // ignore
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
      // ignore
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
      Logger.info("VideoPlayer", "audio playback switched to id=%s bitrate=%s sampleRate=%s type=%s codec=%s position=%s buffered=%s",
        format.id,
        Formatting.formatBitrate(format.bitrate),
        format.sampleRate,
        format.sampleMimeType,
        format.codecs,
        Formatting.formatPosition(player.getCurrentPosition()),
        Formatting.formatPosition(player.getBufferedPosition()));

      if (VideoPlayer.this.player == player) {
        VideoPlayer.this.audioFormat = format;
      }
    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
      // ignore
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
      // ignore
    }
  }

  /**
   * Bound to one player like AudioListener; format updates from a player that has been replaced
   * are logged but not stored.
   */
  private class VideoListener implements VideoRendererEventListener {
    private final VideoPlayer2 player;

    private VideoListener(VideoPlayer2 player) {
      this.player = player;
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
      // ignore
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
      // ignore
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
      Logger.info("VideoPlayer", "video playback switched to id=%s bitrate=%s size=%s\u00d7%s fps=%s type=%s codec=%s position=%s buffered=%s",
        format.id,
        Formatting.formatBitrate(format.bitrate),
        format.width,
        format.height,
        format.frameRate,
        format.sampleMimeType,
        format.codecs,
        Formatting.formatPosition(player.getCurrentPosition()),
        Formatting.formatPosition(player.getBufferedPosition()));

      if (VideoPlayer.this.player == player) {
        VideoPlayer.this.videoFormat = format;
      }
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
      // ignore
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
      int width = size.width, height = size.height; float pixelWidthHeightRatio = size.pixelWidthHeightRatio;
      // Folds in the pixel aspect ratio: 720 by 576 with ratio 1.4222 gives 1024 / 576, about
      // 1.778. An unknown (NaN) ratio counts as 1, and a zero height gives 1 to avoid dividing by
      // zero.
      float aspectRatio = height == 0 ? 1 : (width * (Float.isNaN(pixelWidthHeightRatio) ? 1 : pixelWidthHeightRatio)) / height;
      // Posted to the view's thread, because renderer events may arrive on another thread.
      surfaceView.post(() -> applyAspectRatio(aspectRatio));
    }

    public void applyAspectRatio(float aspectRatio) {
      surfaceView.setAspectRatio(aspectRatio);
    }

    /**
     * Clears the view's background once the first frame is drawn, so the video becomes visible.
     */
    @Override
    public void onRenderedFirstFrame(Object surface, long renderTimeMs) {
      surfaceView.setBackground(null);
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
      // ignore
    }
  }

  /**
   * Logs player events under the player's ID, passes state changes and errors to the outer class,
   * and tracks how long buffering lasts.
   */
  private class ExoEventListener implements Player.Listener {
    private final int playerId;
    private final VideoPlayer2 player;
    /**
     * Time of the current buffering spell from SystemClock.elapsedRealtime, or 0 when not
     * buffering; it lets a delayed check tell whether the same spell is still running.
     */
    private long bufferingStartTime;
    /**
     * Last track groups seen; track overrides and the track log are only redone when this changes.
     */
    private TrackGroupArray trackGroups;

    public ExoEventListener(int playerId, VideoPlayer2 player) {
      this.playerId = playerId;
      this.player = player;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
      // ignore
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
      // ignore
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      // ignore
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      // ignore
    }

    public void onSeekProcessed() {
      // ignore
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
      // ignore
    }

    /**
     * For any player that is not an ExoPlayerWrapper this does nothing, so overrides are not
     * reapplied from track changes.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
      // ExoPlayer 2.19 reports tracks as one object; the wrapped player still lists groups and selections.
      if (player instanceof ExoPlayerWrapper) onTracksChanged(((ExoPlayerWrapper) player).player.getCurrentTrackGroups(), ((ExoPlayerWrapper) player).player.getCurrentTrackSelections());
    }

    /**
     * Selections are logged on every call, while overrides and the full track list only on new
     * groups. Renderer indices from the selector and the selection array are passed to the
     * player's getRendererType to name the track type.
     */
    public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
      if (!ObjectUtils.equalsNullSafe(trackGroups, groups)) {
        trackGroups = groups;

        // lock video quality
        applyTrackOverrides();

        // report formats
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info != null) {
          for (int i = 0; i < info.getRendererCount(); i++) {
            TrackGroupArray tracks = info.getTrackGroups(i);
            if (tracks.length != 0) {
              Logger.info("VideoPlayer", "player=%s %s tracks:", playerId, Names.getTrackTypeName(player.getRendererType(i)));
            }
            for (int j = 0; j < tracks.length; j++) {
              TrackGroup trackGroup = tracks.get(j);
              for (int k = 0; k < trackGroup.length; k++) {
                Format format = trackGroup.getFormat(k);
                Logger.info("VideoPlayer", " - id=%s group=%s bitrate=%s size=%s\u00d7%s fps=%s container=%s sample=%s codec=%s",
                  format.id,
                  j,
                  Formatting.formatBitrate(format.bitrate),
                  format.width,
                  format.height,
                  format.frameRate,
                  format.containerMimeType,
                  format.sampleMimeType,
                  format.codecs);
              }
            }
          }
        }
      }

      for (int i = 0; i < selections.length; i++) {
        TrackSelection selection = selections.get(i);
        if (selection != null) {
          String type = Names.getTrackTypeName(player.getRendererType(i));
          String selectionName = Names.getSelectionName(selection);
          List<String> formatIds = new ArrayList<>(selection.length());
          for (int j = 0; j < selection.length(); j++) {
            Format format = selection.getFormat(j);
            formatIds.add(format.id);
          }
          Logger.info("VideoPlayer", "player=%s %s track selection: %s %s",
            playerId, type, selectionName, Logger.formatList(formatIds));
        }
      }
    }

    /**
     * Example: buffering starts at 1000 and the check runs at 6000. If the player reached ready in
     * the meantime, the field is 0; if a new spell began at 3000, it is 3000. Either way nothing
     * is reported, so listeners hear only about a spell still running after 5 s, with about 5000
     * ms elapsed.
     */
    public void checkBufferingTimeout(long startTime) {
      if (bufferingStartTime == startTime) {
        notifyPosition(player, SystemClock.elapsedRealtime() - startTime);
      }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      Logger.info("VideoPlayer", "player=%s state=%s playWhenReady=%s",
        playerId, Names.getPlaybackStateName(playbackState), playWhenReady);

      // pass to listeners
      handlePlayerState(player, playbackState);

      // report buffering timeouts
      if (playbackState == Player.STATE_BUFFERING) {
        // Each entry into buffering posts one check on the main thread; there is no repeat, so a
        // spell lasting longer is reported only once.
        long startTime = bufferingStartTime = SystemClock.elapsedRealtime();
        Handlers.main().postDelayed(() -> checkBufferingTimeout(startTime), 5_000);

      } else {
        bufferingStartTime = 0;
      }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
      // ignore
    }

    /**
     * Errors go to handlePlayerError, which decides between retrying the same player and source
     * and moving on to the next.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
      Logger.errorWithException("VideoPlayer", "player=%s error", error, playerId);
      handlePlayerError(player, error);
    }
  }

  /** Listeners override the events they follow; the others are ignored. */
  public interface PlayerCallback {
    default void onSourceLoaded(MediaSourceRequest source) { }

    /**
     * Called with the time spent in the current buffering spell, once a spell has lasted about 5
     * s.
     */
    default void onPosition(long position) { }

    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) { }

    default void onError(Exception error) { }
  }

  /**
   * Turns constants into names for log lines; values with no case print as "#" followed by the
   * number.
   */
  private static class Names {
    /**
     * instanceof checks run in order, so subclasses of the listed selections get that label; other
     * types show their class name.
     */
    public static String getSelectionName(TrackSelection selection) {
      if (selection instanceof AdaptiveTrackSelection) {
        return "adaptive";
      } else if (selection instanceof FixedTrackSelection) {
        return "fixed";
      } else if (selection instanceof RandomTrackSelection) {
        return "random";
      } else if (selection != null) {
        return selection.getClass().getName();
      } else {
        return "null";
      }
    }

    public static String getTrackTypeName(int type) {
      switch (type) {
        case C.TRACK_TYPE_UNKNOWN: return "unknown";
        case C.TRACK_TYPE_DEFAULT: return "default";
        case C.TRACK_TYPE_AUDIO: return "audio";
        case C.TRACK_TYPE_VIDEO: return "video";
        case C.TRACK_TYPE_TEXT: return "text";
        case C.TRACK_TYPE_METADATA: return "metadata";
        default: return "#" + type;
      }
    }

    public static String getAudioFocusName(int state) {
      switch (state) {
        case AudioManager.AUDIOFOCUS_GAIN: return "gain";
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT: return "gain_transient";
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE: return "gain_transient_exclusive";
        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: return "gain_transient_may_duck";
        case AudioManager.AUDIOFOCUS_LOSS: return "loss";
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: return "loss_transient";
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: return "loss_transient_can_duck";
        default: return "#" + state;
      }
    }

    public static String getPlaybackStateName(int playbackState) {
      switch (playbackState) {
        case Player.STATE_IDLE: return "idle";
        case Player.STATE_BUFFERING: return "buffering";
        case Player.STATE_READY: return "ready";
        case Player.STATE_ENDED: return "ended";
        default: return "#" + playbackState;
      }
    }

    /**
     * Only source types 1 and 2 have names; any other type prints as a number.
     */
    public static String getSourceTypeName(int type) {
      switch (type) {
        case 1: return "direct";
        case 2: return "hls";
        default: return "#" + type;
      }
    }
  }
}
