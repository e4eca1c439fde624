/*
 * Full-screen video player screen that loads media sources for the intent's URI, plays them
 * through a VideoPlayer, and slows playback inside a user-chosen part of the timeline. A fresh
 * launch restores position, range and slow factor from PlaybackStateStore, a recreated activity
 * restores them from the instance bundle, and onStop writes them back. Player callbacks drive the
 * spinner, play/pause button, error dialogs, analytics tasks and a MediaSession handling play and
 * pause. Each position update re-checks whether playback lies inside the range bar and switches
 * between the slowed rate and normal speed.
 */
package com.brirotix.playback.video;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.brirotix.notification.NotificationActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.PlaybackControl;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.actionbar.ActionBar;
import com.brirotix.ui.components.video.PlayPauseButton;
import com.brirotix.ui.components.video.RangeSeekBar;

import java.util.List;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.ItemCountCallback;
import unnamed.AnimatorBuilder;
import unnamed.ErrorType;
import unnamed.ImageSize;
import unnamed.Disposable;
import unnamed.MenuActions;
import unnamed.BackgroundThreads;
import unnamed.MediaRequestTask;
import unnamed.PlaybackInfoTask;
import unnamed.VideoQuality;
import unnamed.VideoMetadataTask;
import unnamed.MainThreadScheduler;
import unnamed.QualityEventBuilder;
import unnamed.ViewFinder;
import unnamed.FormattedText2;
import unnamed.MediaSourceRequest;
import unnamed.ServiceLocator;
import unnamed.SchedulerProvider;
import unnamed.ItemLoader2;
import unnamed.Animations;
import unnamed.Logger5;
import unnamed.DecoderClient;
import unnamed.CompositeDisposable;

/**
 * Activity with a video player view; supports slow-motion playback.
 */
public final class VideoPlayerActivity extends NotificationActivity
    implements QualityDialogFragment.QualityListener, SpeedDialogFragment.SpeedListener {

  private static final String TAG = "VideoPlayerActivity";

  /**
   * Instance-state keys, each written in onSaveInstanceState and read back in
   * onRestoreInstanceState, or in onCreate for the quality label.
   */
  private static final String EXTRA_PLAY_WHEN_READY = "playWhenReady";
  private static final String EXTRA_POSITION = "playbackPositionMs";
  private static final String EXTRA_SELECTED_BITRATE = "selectedVideoBitrate";
  private static final String EXTRA_ERROR_DIALOG_SHOWN = "errorDialogIsShowed";
  private static final String EXTRA_SLOW_MOTION = "slowMotionFactor";
  private static final String EXTRA_QUALITY_LABEL = "qualityLabel";


  /**
   * Shared with the media source loader built in createPlaybackRequest and recycled in onDestroy.
   */
  public final DecoderClient subscriptionHelper = new DecoderClient(this);

  /**
   * Collects the restore and source-loading subscriptions so onDestroy can dispose them together
   * and stop their callbacks reaching a destroyed activity.
   */
  public CompositeDisposable disposables4 = new CompositeDisposable();
  public PlaybackStateStore positionStore;

  // views
  public VideoPlayer streamPlayer;
  public ProgressBar preparingSpinner;
  public PlaybackControl playbackControl;
  public TextView speedLabel;
  public RangeSeekBar speedRangeBar;
  public View speedChooser;
  public PlayPauseButton playPauseButton;
  public FrameLayout videoFrame;

  // fade controllers
  public AnimatorBuilder barFader;
  /**
   * Like barFader, built in onCreate with a 300 ms alpha animator; setControlsVisible always
   * drives all three faders together.
   */
  public AnimatorBuilder controlsFader;
  public AnimatorBuilder playPauseFader;

  // current slow factor
  public int slowMotionFactor = 1;
  /**
   * Label shown on the quality control; starts as the automatic-quality string, is replaced on
   * selection and survives recreation through the bundle.
   */
  public FormattedText2 qualityLabel = FormattedText2.ofResource(R.string.quality_options_auto);

  public MediaSession mediaSession;

  /**
   * Set when the playback error dialog is shown so repeated errors do not stack dialogs; it is
   * saved in the bundle, so a recreated activity does not show it again.
   */
  public boolean errorDialogShown = false;
  /**
   * Not saved in the bundle, so a recreated activity posts the readiness report again.
   */
  public boolean firstFrameRendered;

  /**
   * Halves the rate once per step of the exponent: 0 or negative gives 1, 1 gives 0.5, 3 gives
   * 0.125.
   */
  public static float slowFactorToRate(int slowFactor) {
    return slowFactor > 0 ? 1f / (1 << slowFactor) : 1f;
  }

  public static String getUserAgent() {
    return ServiceLocator.buildUserAgent("ExoPlayer/2.10.3");
  }

  /**
   * Its data URI keys both the saved state and the source loader, and its MIME type goes to the
   * loader; a "shareKey" string extra is also read if the caller adds one.
   */
  public static Intent createIntent(Context context, Uri videoUri, String videoMimeType) {
    return new Intent(context, VideoPlayerActivity.class)
        .setDataAndType(videoUri, videoMimeType);
  }

  /**
   * Target alpha is 1 when the AnimatorBuilder asks to show and 0 when it asks to hide; the two
   * methods below do the same for their views.
   */
  public static Animator createBarFade(ActionBar actionBar, Boolean isShowing) {
    return Animations.animateAlpha(actionBar, 0f, isShowing ? 1f : 0f);
  }

  public final Animator createPlaybackControlFade(Boolean isShowing) {
    return Animations.animateAlpha(playbackControl, 0f, isShowing ? 1f : 0f);
  }

  public final Animator createPlayPauseFade(Boolean isShowing) {
    return Animations.animateAlpha(playPauseButton, 0f, isShowing ? 1f : 0f);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    positionStore = new PlaybackStateStore(this);
    setContentView(R.layout.video_stream_player);
    playbackControl = (PlaybackControl)findViewById(R.id.video_control);
    preparingSpinner = (ProgressBar)findViewById(R.id.video_preparing_spinner);
    videoFrame = (FrameLayout) findViewById(R.id.video_frame);
    speedLabel = (TextView)findViewById(R.id.video_speed_label);
    speedRangeBar = (RangeSeekBar)findViewById(R.id.video_speed_range);
    speedChooser = findViewById(R.id.video_player_speed_chooser);
    playPauseButton = (PlayPauseButton)findViewById(R.id.video_play_pause_button);
    ActionBar actionBar = ViewFinder.find(this, R.id.action_bar);
    setupActionBar(actionBar);
    setupListeners();
    barFader = new AnimatorBuilder(actionBar, false)
        .setDuration(300)
        .setAnimatorFactory(isShowing -> createBarFade(actionBar, isShowing));
    controlsFader = new AnimatorBuilder(playbackControl, false)
        .setDuration(300)
        .setAnimatorFactory(this::createPlaybackControlFade);
    playPauseFader = new AnimatorBuilder(playPauseButton, false)
        .setDuration(300)
        .setAnimatorFactory(this::createPlayPauseFade);

    // Created after the view lookups because its callbacks update the spinner, button and speed
    // controls.
    streamPlayer = new VideoPlayer(this, ViewFinder.find(this, R.id.video_player_surface));
    streamPlayer.addListener(new VideoPlayer.PlayerCallback() {
      @Override
      public void onSourceLoaded(MediaSourceRequest mediaSourceRequest) {
        // Only a request of type 2 enables the quality control.
        boolean hasSeveralQualities = mediaSourceRequest.getType() == 2;
        playbackControl.setQualityControlEnabled(hasSeveralQualities);
        ImageSize resolution = mediaSourceRequest.getPrimary();
        // Speed controls appear only when the player reports it can play at other speeds and the
        // primary stream has a video or capture frame rate of at least 100; a 120 capture rate
        // qualifies, 60 does not.
        boolean isHighResolution = (resolution.hasVideoFrameRate() && resolution.getVideoFrameRate() >= 100)
            || (resolution.hasCaptureFrameRate() && resolution.getCaptureFrameRate() >= 100);
        setSpeedControlsVisible(streamPlayer.isPlaybackCapable() && isHighResolution);
      }

      @Override
      public void onPosition(long bufferingDelayMs) {
        Logger5.warn(TAG, "onBufferingDelay(): bufferingDelayMs=%s", bufferingDelayMs);
        // The delay report runs as a MediaRequestTask on the background handler, off the main
        // thread.
        BackgroundThreads.getHandler().post(new MediaRequestTask(
            getApplicationContext(),
            streamPlayer, bufferingDelayMs));
      }

      @Override
      public void onError(Exception ex) {
        Logger5.error(TAG, "onError(): resumed=%s streamPlayer=%s",
            ex, isResumed2(), streamPlayer);
        BackgroundThreads.getHandler().post(new VideoMetadataTask(
            getApplicationContext(),
            streamPlayer,
            ErrorType.unknown()));

        // Dialogs are shown only while resumed; HTTP data source failures, direct or as the cause,
        // get the connection dialog each time, and other errors get the playback dialog only once.
        if (isResumed2()) {
          if (ex instanceof HttpDataSource.HttpDataSourceException
              || ex.getCause() instanceof HttpDataSource.HttpDataSourceException) {
            showConnectionErrorDialog();
          } else if (!errorDialogShown)    {
            showPlaybackErrorDialog();
          }
        }
      }

      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        playPauseButton.setIsPlaying(playWhenReady);
        // Spinner stays visible while idle or buffering and is hidden when ready or ended.
        boolean showSpinner = playbackState == Player.STATE_IDLE
            || playbackState == Player.STATE_BUFFERING;
        preparingSpinner.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
        // finish does not return early, so the media session update and ready check below still
        // run.
        if (playbackState == Player.STATE_ENDED) {
          Analytics.getInstance(VideoPlayerActivity.this).getTracker()
              .logEvent("VideoPlaybackFinished", 1000);
          finish();
        }
        updateMediaSession();
        // report only the first time the player becomes ready
        if (playbackState == Player.STATE_READY && !firstFrameRendered) {
          firstFrameRendered = true;
          BackgroundThreads.getHandler().post(new PlaybackInfoTask(
              getApplicationContext(),
              streamPlayer));
        }
      }
    });
    playbackControl.setPlayer(streamPlayer);

    // Only a fresh launch autoplays and restores from the database; a recreated activity gets play
    // state, position, bitrate and slow factor from onRestoreInstanceState instead.
    if (bundle == null) {
      streamPlayer.setPlayWhenReady(true);
      Disposable restoreDisposable = positionStore.loadState(getIntent().getData())
          .subscribe(this::applySavedState);
      disposables4.add(restoreDisposable);
    }
    // Sources load on the IO scheduler and reach the player on the main thread; a failure shows
    // the playback error dialog.
    Disposable requestDisposable = createPlaybackRequest().loadItems()
        .subscribeOn(SchedulerProvider.getIoScheduler())
        .observeOn(MainThreadScheduler.get())
        .subscribe(streamPlayer::setMediaSources, this::onSourcesLoadError);
    disposables4.add(requestDisposable);

    if (bundle != null) {
      // Puts the label saved in onSaveInstanceState back on the quality control.
      qualityLabel = bundle.getParcelable(EXTRA_QUALITY_LABEL);
      playbackControl.setQualityLabel(qualityLabel);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Recycles the loader helper, disposes pending restore and load subscriptions, and releases
    // the media session only if updateMediaSession created one.
    subscriptionHelper.recycle();
    disposables4.dispose();
    if (mediaSession != null) {
      mediaSession.release();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the intent makes later getIntent calls, such as the save in onStop, use the new
    // URI; sources are not reloaded here.
    setIntent(intent);
  }

  private void onSourcesLoadError(Throwable error) {
    Logger5.error(TAG, "Error loading media sources:", error);
    showPlaybackErrorDialog();
  }

  @Override
  public void onRestoreInstanceState(Bundle bundle) {
    super.onRestoreInstanceState(bundle);

    // Called only on recreation. slowMotionFactor is assigned directly, so the label and rate are
    // not refreshed here; the next position update applies the factor through updateSpeedScale.
    streamPlayer.setPlayWhenReady(bundle.getBoolean(EXTRA_PLAY_WHEN_READY));
    streamPlayer.seekTo(bundle.getLong(EXTRA_POSITION));
    streamPlayer.setTargetBitrate(bundle.getInt(EXTRA_SELECTED_BITRATE));
    errorDialogShown = bundle.getBoolean(EXTRA_ERROR_DIALOG_SHOWN);
    slowMotionFactor = bundle.getInt(EXTRA_SLOW_MOTION);
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);

    // Stores true only while changing configuration and when isNotBlockedBy(1) holds; otherwise a
    // recreated activity comes back paused.
    bundle.putBoolean(EXTRA_PLAY_WHEN_READY,
        isChangingConfigurations() && streamPlayer.isNotBlockedBy(1));
    bundle.putLong(EXTRA_POSITION, streamPlayer.getPosition());
    bundle.putInt(EXTRA_SELECTED_BITRATE, streamPlayer.getTargetBitrate());
    bundle.putInt(EXTRA_SLOW_MOTION, slowMotionFactor);
    bundle.putBoolean(EXTRA_ERROR_DIALOG_SHOWN, errorDialogShown);
    bundle.putParcelable(EXTRA_QUALITY_LABEL, qualityLabel);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Controls start visible when the player will not autoplay and hidden when it will.
    streamPlayer.start();
    setControlsVisible(!streamPlayer.isPlayWhenReady());
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stops the player, refreshes the session, then saves position and range for the current
    // intent's URI; autoplay is cleared only when not changing configuration, so a rotation keeps
    // playing.
    streamPlayer.stop();
    updateMediaSession();
    savePlaybackState(getIntent().getData());
    if (!isChangingConfigurations()) {
      streamPlayer.setPlayWhenReady(false);
    }
  }

  /**
   * Callback for the database restore; the factor goes through setSlowFactor, so rate and label
   * update when it differs from the current one.
   */
  public final void applySavedState(PlaybackStateStore.SavedState state) throws Exception {
    streamPlayer.seekTo(state.position);
    speedRangeBar.setRangeValues(state.rangeStart, state.rangeEnd);
    setSlowFactor(state.slowFactor);
  }

  // positions close to the start or the end are not worth resuming from
  public final void savePlaybackState(Uri videoUri) {
    long position = streamPlayer.getPosition();
    long duration = streamPlayer.getDuration();
    // Saves 0 unless the position is at least 15 s in, at least 15 s from the end, below 90% of
    // the duration, and the player has not ended; for a 300 s video, 60 s saves 60000, while 280 s
    // saves 0 because it is past 270 s.
    long savedPosition = position >= duration * 0.9
        || duration - position < 15000L
        || position < 15000L
        || streamPlayer.getPlaybackState() == Player.STATE_ENDED ? 0L : position;
    PlaybackStateStore.SavedState state = new PlaybackStateStore.SavedState();
    state.position = savedPosition;
    state.rangeStart = speedRangeBar.getMinValue();
    state.rangeEnd = speedRangeBar.getMaxValue();
    state.slowFactor = slowMotionFactor;
    // Written on the background handler; the range and factor are saved even when the position
    // resets to 0.
    positionStore.saveStateAsync(videoUri, state);
  }

  public final void setupActionBar(ActionBar actionBar) {
    actionBar.setAutoHide(false);
    actionBar.show();
    actionBar.setNavigationIcon(R.drawable.i_24_nav_back, R.color.white);
    actionBar.setBackgroundResource(0);
    actionBar.setNavigationBtnClickListener(this::onNavigationClick);
    actionBar.reset();
  }

  public final void onNavigationClick(View view) {
    finish();
  }

  public final void showConnectionErrorDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.video_player_connection_error);
    builder.setNeutralButton(
        R.string.video_player_connection_error_ok,
        this::onConnectionErrorDismissed);
    // Not cancelable, so the only way out is the button, which finishes the activity; the playback
    // dialog below behaves the same.
    builder.setCancelable(false);
    builder.create().show();
  }

  public final void onConnectionErrorDismissed(DialogInterface dialog, int id) {
    finish();
  }


  private void showPlaybackErrorDialog() {
    // Together with the saved flag, this keeps at most one playback error dialog, even across
    // recreation.
    if (errorDialogShown) {
      return;
    }
    errorDialogShown = true;
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
    builder.setMessage(R.string.video_player_error);
    builder.setNeutralButton(
        R.string.video_player_error_ok,
        this::onPlaybackErrorDismissed);
    builder.setCancelable(false);
    builder.create().show();
  }

  public final void onPlaybackErrorDismissed(DialogInterface dialog, int id) {
    finish();
  }

  public final void setControlsVisible(boolean isShowing) {
    boolean isPlaying = isAnimationEnabled();
    barFader.setVisible(isShowing, isPlaying);
    controlsFader.setVisible(isShowing, isPlaying);
    playPauseFader.setVisible(isShowing, isPlaying);
    /*
    * SYSTEM_UI_FLAG_HIDE_NAVIGATION and SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    * are used to hide the navigation bar (the three circle icons).
    * SYSTEM_UI_FLAG_FULLSCREEN allows content to take all available space.
    */
    int systemUiVisibility = isShowing
        ? View.SYSTEM_UI_FLAG_VISIBLE
        : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN;
    // Set on the video frame, whose visibility listener shows the controls again once the system
    // clears fullscreen.
    videoFrame.setSystemUiVisibility(systemUiVisibility);
  }

  public final int getSpeedExponent() {
    // Math.getExponent(8.0f) is 3, the value passed as the speed dialog's first argument.
    return Math.getExponent(8.0f);
  }

  public final void showSpeedChooser() {
    SpeedDialogFragment.newInstance(getSpeedExponent(), slowMotionFactor)
            .show(getSupportFragmentManager(), null);
  }

  public final void showBitrateChooser() {
    // Returns early once fragment state may already be saved, because showing a dialog fragment
    // after that fails.
    if (!isFragmentStateNotSaved()) {
      return;
    }

    // One bitrate per video format, in the player's order, passed to the dialog together with the
    // current target bitrate.
    List<Format> videoFormats = streamPlayer.getVideoFormats();
    int[] bitrates = new int[videoFormats.size()];
    for (int i = 0; i < bitrates.length; i++) {
      bitrates[i] = videoFormats.get(i).bitrate;
    }
    QualityDialogFragment.newInstance(bitrates, streamPlayer.getTargetBitrate())
        .show(getSupportFragmentManager(), null);
  }

  public final void updateMediaSession() {
    try {
      // Created on the first call and reused afterwards; only the play and pause callbacks are
      // handled, and both just set the player's autoplay flag.
      if (mediaSession == null) {
        mediaSession = new MediaSession(this, TAG);
        mediaSession.setCallback(new MediaSession.Callback() {
          @Override
          public void onPlay() {
            streamPlayer.setPlayWhenReady(true);
          }

          @Override
          public void onPause() {
            streamPlayer.setPlayWhenReady(false);
          }
        });
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
            | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
      }
      int state = streamPlayer.isPlayWhenReady()
          ? PlaybackState.STATE_PLAYING
          : PlaybackState.STATE_PAUSED;
      // The position is reported as unknown at speed 0, so the session exposes only playing or
      // paused.
      PlaybackState playbackState = new PlaybackState.Builder()
          .setActions(PlaybackState.ACTION_PLAY
              | PlaybackState.ACTION_PAUSE
              | PlaybackState.ACTION_PLAY_PAUSE)
          .setState(state, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 0)
          .build();
      mediaSession.setPlaybackState(playbackState);
      // Active only while the player reports it is started; onStop calls this after stopping the
      // player to refresh the flag.
      mediaSession.setActive(streamPlayer.isStarted());
    } catch (Exception ex) {
      // Failures are logged and swallowed, so a session problem does not stop the player state
      // callback or onStop partway.
      Logger5.error(TAG, "Error creating mediaSession:", ex);
    }
  }

  public final void updateSpeedScale(long position, long duration) {
    // The fraction is checked against the range bar bounds; with range 0.2 to 0.5 on a 100 s clip,
    // playback slows from 20 s to 50 s and runs at normal speed elsewhere or when the bar is
    // hidden. A zero duration gives NaN or infinity, which fails the test and keeps normal speed.
    double percent = (double) position / duration;
    if (speedRangeBar.getVisibility() == View.VISIBLE
            && speedRangeBar.getMinValue() <= percent
            && percent <= speedRangeBar.getMaxValue()) {
      float rate = slowFactorToRate(slowMotionFactor);
      streamPlayer.setSpeedAndPitch(rate, 1);
    } else {
      streamPlayer.setSpeedAndPitch(1, 1);
    }
  }

  public final void setSlowFactor(int slowFactor) {
    // An unchanged value does nothing; a new one re-evaluates the rate at the current position and
    // refreshes the label.
    if (slowMotionFactor != slowFactor) {
      slowMotionFactor = slowFactor;
      updateSpeedScale(streamPlayer.getPosition(), streamPlayer.getDuration());
      updateSpeedLabel();
    }
  }

  public final void setSpeedControlsVisible(boolean isVisible) {
    // Hiding the range bar also turns slow motion off at the next update, because updateSpeedScale
    // checks its visibility.
    speedRangeBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    speedLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    speedChooser.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    if (isVisible) {
      updateSpeedLabel();
    }
  }

  public final void updateSpeedLabel() {
    // Shows the divisor as a power of two, so factor 3 gives "SPEED: 1/8"; Locale.US keeps the
    // digits in ASCII.
    speedLabel.setText(String.format(Locale.US, "SPEED: 1/%d", 1 << slowMotionFactor));
  }

  @Override
  public void onDialogDismissed() {
  }

  @Override
  public void onQualitySelected(int wantedBitrate,
                                FormattedText2 wantedQualityLabel,
                                VideoQuality videoQuality) {
    // The label is stored for instance state and shown, the new bitrate is applied, then a
    // quality-change event is sent with the current position.
    qualityLabel = wantedQualityLabel;
    playbackControl.setQualityLabel(wantedQualityLabel);
    streamPlayer.setTargetBitrate(wantedBitrate);
    ((ItemCountCallback) ((QualityEventBuilder) MenuActions.changeQualityAction()
        .next(streamPlayer.getPosition()))
        .withQuality(videoQuality)).send();
  }

  @Override
  public void onSpeedSelected(int slowFactor) {
    Logger5.info(TAG, "speed selected: slowFactor=%d", slowFactor);
    setSlowFactor(slowFactor);
  }

  @Override
  public void onSelectionCancelled() {
  }

  public void setupListeners() {
    playPauseButton.setOnClickListener(this::onPlayPauseClick);
    videoFrame.setOnClickListener(this::onSurfaceClick);
    videoFrame.setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChanged);
    // Position updates from the control call updateSpeedScale, so the rate switches as playback
    // crosses the range bounds.
    playbackControl.setPositionListener(positionListener);
    playbackControl.setListener(new PlaybackControl.ControlListener() {
      @Override
      public void onSeek(long positionMs) {
        streamPlayer.seekTo(positionMs);
      }

      @Override
      public void onQualityClick() {
        showBitrateChooser();
      }
    });
    speedRangeBar.setOnRangeSeekBarChangeListener(rangeSeekListener);
    speedChooser.setActivated(false);
    speedChooser.setOnClickListener(this::onSpeedChooserClick);
    // Speed controls start hidden; onSourceLoaded shows them for high frame rate sources.
    setSpeedControlsVisible(false);
  }

  public final void onPlayPauseClick(View view) {
    // The new state is the opposite of the button's; starting playback hides the controls, and
    // pausing leaves them as they are.
    boolean newIsPlaying = !playPauseButton.isPlaying();
    streamPlayer.setPlayWhenReady(newIsPlaying);
    if (newIsPlaying) {
      setControlsVisible(false);
    }
  }

  public final void onSurfaceClick(View view) {
    setControlsVisible(!isControlsVisible());
  }

  public final void onSystemUiVisibilityChanged(int visibility) {
    // Reacts only when fullscreen is cleared, for example when the system bars are swiped in, and
    // shows the controls so they appear together with the bars.
    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
      Logger5.debug(TAG, "system ui visibility changed to " + visibility + " - showing controls");
      setControlsVisible(true);
    }
  }

  public final boolean isControlsVisible() {
    // The action bar fader stands for all three, since setControlsVisible always sets them
    // together.
    return barFader.isVisible();
  }

  public final void onSpeedChooserClick(View view) {
    showSpeedChooser();
  }

  public final ItemLoader2 createPlaybackRequest() {
    Intent intent = getIntent();
    return new ItemLoader2(subscriptionHelper, this,
            intent.getData(), intent.getType(), intent.getStringExtra("shareKey"));
  }

  // callback from SeekBar to update playback speed
  public final RangeSeekBar.OnRangeSeekBarChangeListener rangeSeekListener
          = new RangeSeekBar.OnRangeSeekBarChangeListener() {
    @Override
    public void onRangeSeekFinished() {
      // Re-evaluated when a drag ends, so a paused player also picks up the new range.
      updateSpeedScale(streamPlayer.getPosition(), streamPlayer.getDuration());
    }
  };

  // listens to player position change and switches playback speed
  public final PlaybackControl.PositionListener positionListener
          = new PlaybackControl.PositionListener() {
    @Override
    public void onPosition(long positionMs, boolean isPlaying) {
      updateSpeedScale(positionMs, streamPlayer.getDuration());
    }
  };
}
