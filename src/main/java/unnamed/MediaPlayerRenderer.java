/*
 * Puts the platform MediaPlayer behind the VideoPlayer2 interface, reporting through ExoPlayer's
 * listener types, for local media only. Its factory accepts only type-1 requests whose URI scheme
 * is content, file or android.resource. prepare hands the URI to MediaPlayer and prepares it
 * asynchronously. onPrepared then moves playbackState to READY, attaches any stored surface,
 * applies any pending seek and starts if playWhenReady is set. Calls made before READY only record
 * intent in surface, pendingSeekPosition and playWhenReady, which onPrepared applies. Speed
 * changes reach the player through MtkSlowMotionHelper, and only when the device reported
 * slow-motion support at construction.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.brirotix.playback.video.VideoPlayer2;

import java.io.IOException;

public class MediaPlayerRenderer implements VideoPlayer2, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static class RendererFactory implements PlayerFactory {

        public static final PlayerType rendererName = PlayerType.forMtk();

        @Override
        public VideoPlayer2 createPlayer(Context context, TrackSelector trackSelector, MediaSourceRequest mediaSourceRequest) throws PlayerException {

            // 1 marks a direct uri
            if (mediaSourceRequest.getType() != 1) {
                throw new PlayerException("unable to play non-direct uri");
            }

            String scheme = mediaSourceRequest.getUri().getScheme();
            // Any other scheme, such as http or https, is rejected here, so streaming sources
            // never reach MediaPlayer.
            if (!ObjectUtils.equalsNullSafe(scheme, "content") && !ObjectUtils.equalsNullSafe(scheme, "file") && !ObjectUtils.equalsNullSafe(scheme, "android.resource")) {
                throw new PlayerException("unable to play remote uri");
            }

            // The configuration argument is ignored by that constructor, so null is harmless here.
            return new MediaPlayerRenderer(context, null);
        }

        @Override
        public int checkSupport(VideoPlayer2 videoPlayer2, MediaSourceRequest mediaSourceRequest) {
            // Returns 1 only when the slow-motion check at construction succeeded; the cast
            // assumes the player was created by this factory.
            return MediaPlayerRenderer.isSpeedAdjustable((MediaPlayerRenderer) videoPlayer2) ? 1 : 0;
        }

        @Override
        public PlayerType name() {
            return rendererName;
        }
    }

    /**
     * Holds a single listener: each addPlayerListener call replaces the previous one rather than
     * adding to a list.
     */
    public Player.Listener eventListener;
    public VideoRendererEventListener videoListener;
    public final MediaPlayer mediaPlayer;
    public Surface surface;
    public boolean playWhenReady;
    public int playbackState = Player.STATE_IDLE;
    /**
     * Target in milliseconds requested before READY, or -1 for none; onPrepared applies it and
     * resets it to -1.
     */
    public int pendingSeekPosition = -1;
    /**
     * Holds only speeds of the form 1/n, because setPlaybackParameters rounds every request to
     * that form before storing it.
     */
    public PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    public final boolean speedAdjustable;

    public MediaPlayerRenderer(Context renderer, RendererConfiguration configuration) {
        this(renderer);
    }

    public MediaPlayerRenderer(Context context) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Evaluated once, so support cannot change over the life of this renderer.
        speedAdjustable = MtkSlowMotionHelper.isSlowMotionSupported(context);
    }

    public static boolean isSpeedAdjustable(MediaPlayerRenderer renderer) {
        return renderer.speedAdjustable;
    }

    @Override
    public void prepare(Context context, MediaSourceRequest mediaSourceRequest, DataSource.Factory dataSourceFactory) {
        try {
            mediaPlayer.setDataSource(context, mediaSourceRequest.getUri());
        } catch (IOException e) {
            // On failure the error is reported and prepareAsync is skipped, so playbackState stays
            // IDLE and onPrepared never runs.
            reportError(ExoPlaybackException.createForSource(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
            return;
        }

        // Returns at once; control resumes in onPrepared, or in onError if preparation fails.
        mediaPlayer.prepareAsync();
    }

    @Override
    public int getRendererCount() {
        return 0;
    }

    @Override
    public int getRendererType(int index) {
        return 0;
    }

    @Override
    public void addPlayerListener(Player.Listener listener) {
        eventListener = listener;
    }

    @Override
    public void addAudioListener(AudioRendererEventListener listener) {
    }

    @Override
    public void addVideoListener(VideoRendererEventListener listener) {
        videoListener = listener;
    }

    /**
     * With no listener registered the error is dropped; nothing is thrown.
     */
    public final void reportError(ExoPlaybackException error) {
        Player.Listener listener = eventListener;
        if (listener != null) {
            listener.onPlayerError(error);
        }
    }

    /**
     * Fires only on a real change, passing the current playWhenReady along with the new state.
     */
    public final void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;

            Player.Listener listener = eventListener;
            if (listener != null) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    @Override
    public long getBufferedPosition() {
        return -1;
    }

    @Override
    public long getCurrentPosition() {
        // MediaPlayer is only queried once READY; before that, a pending seek is reported so the
        // UI shows the target, e.g. seekTo(5000) while IDLE yields 5000, otherwise 0.
        if (playbackState == Player.STATE_READY) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeekPosition >= 0 ? pendingSeekPosition : 0;
    }

    @Override
    public long getDuration() {
        long duration = playbackState == Player.STATE_READY ? mediaPlayer.getDuration() : C.TIME_UNSET;
        // A negative platform duration, reported when no duration is available, is also mapped to
        // C.TIME_UNSET.
        return duration >= 0 ? duration : C.TIME_UNSET;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // ENDED is left only through seekTo, which seeks and returns to READY.
        setPlaybackState(Player.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The platform codes are kept only as text in the exception message. Returning true tells
        // MediaPlayer the error was handled, so it will not go on to call onCompletion.
        reportError(ExoPlaybackException.createForRenderer(new RuntimeException("what=" + what + " extra=" + extra), "MediaPlayer", 0, null, C.FORMAT_HANDLED, false, PlaybackException.ERROR_CODE_UNSPECIFIED));
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // State goes to READY first so that listeners see it before playback starts and
        // getCurrentPosition reads the real player.
        setPlaybackState(Player.STATE_READY);

        if (surface != null) {
            // A surface passed in before preparation was only stored; it is attached here. The
            // first-frame callback fires at attach time, not when a frame is actually drawn.
            mediaPlayer.setSurface(surface);

            VideoRendererEventListener listener = videoListener;
            if (listener != null) {
                listener.onRenderedFirstFrame(surface, android.os.SystemClock.elapsedRealtime());
            }
        }

        if (pendingSeekPosition >= 0) {
            // Seeking before start makes playback begin at the requested spot; resetting to -1
            // stops getCurrentPosition from reporting a stale target.
            mp.seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        }

        if (playWhenReady) {
            mp.start();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        VideoRendererEventListener listener = videoListener;
        if (listener != null) {
            listener.onVideoSizeChanged(new VideoSize(width, height, 0, 1.0f));
        }
    }

    @Override
    public void release() {
        surface = null;
        // A released MediaPlayer cannot be used again, so this renderer cannot be reused after
        // this call.
        mediaPlayer.release();
    }

    @Override
    public void seekTo(long position) {
        if (playbackState == Player.STATE_READY) {
            mediaPlayer.seekTo((int) position);
        } else if (playbackState == Player.STATE_ENDED) {
            mediaPlayer.seekTo((int) position);
            setPlaybackState(Player.STATE_READY);
            if (playWhenReady) {
                mediaPlayer.start();
            }
        } else {
            // In IDLE or any other state the target is only stored, and a later call overwrites an
            // earlier one.
            pendingSeekPosition = (int) position;
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Repeating the current value does nothing and sends no callback.
        if (this.playWhenReady != playWhenReady) {

            this.playWhenReady = playWhenReady;

            // Outside READY only the flag is stored; onPrepared starts playback later if it is
            // still true.
            if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }

            Player.Listener listener = eventListener;
            if (listener != null) {
                // The listener is told even though playbackState itself did not change.
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters parameters) {
        // On devices without slow-motion support the request is ignored and no callback is sent.
        if (speedAdjustable) {
            // Only whole-number slowdowns are supported, so the speed is rounded to 1/n
            int divisor = Math.max(1, Math.round(1.0f / (parameters != null ? parameters.speed : 1.0f)));
            float speed = 1.0f / divisor;
            // The helper and listener are called only when the rounded speed differs from the
            // stored one; pitch is always set to 1.
            if (playbackParameters.speed != speed) {
                MtkSlowMotionHelper.setSlowMotionSpeed2(mediaPlayer, divisor);
                playbackParameters = new PlaybackParameters(speed, 1.0f);
                Player.Listener listener = eventListener;
                if (listener != null) {
                    listener.onPlaybackParametersChanged(playbackParameters);
                }
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is always stored, but it is applied right away only in READY; otherwise
        // onPrepared applies it. A null surface detaches without any first-frame callback.
        this.surface = surface;

        if (playbackState == Player.STATE_READY) {
            mediaPlayer.setSurface(surface);

            VideoRendererEventListener listener = videoListener;
            if (listener != null && surface != null) {
                listener.onRenderedFirstFrame(surface, android.os.SystemClock.elapsedRealtime());
            }
        }
    }
}
