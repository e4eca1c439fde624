/*
 * Plays an HLS stream through an ExoPlayer that follows the fragment's lifecycle and audio focus.
 * The player is built in onCreate, released and set to null in onStop, and rebuilt in onStart with
 * the stored track prepared again. Focus is requested in onStart and abandoned in onStop.
 * setCurrentTrack2 prepares a stream, startPlayback starts it only while focus is held, and losing
 * focus pauses it. Subclasses learn of readiness and errors through onPlayerReady and
 * onPlayerError2.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.brirotix.playback.video.VideoPlayerActivity;

public abstract class HlsPlayerFragment extends ThisDayBaseFragment2 {
    public boolean hasAudioFocus;
    public AudioManager audioManager;
    public SimpleExoPlayer player;
    public MediaFileInfo currentTrack;
    /**
     * Only full and transient losses are handled; other changes are ignored, so hasAudioFocus
     * becomes true again only in onStart.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS: {
                    Logger5.debug("ThisDayHlsPlayerFragment", "Audio focus lost, pausing");
                    hasAudioFocus = false;
                    pausePlayer();
                    break;
                }
            }
        }
    };

    public void startPlayback() {
        Logger5.debug("ThisDayHlsPlayerFragment", String.format("Trying to start playback. Checks: hasAudioFocus = %b", hasAudioFocus));
        // Without focus the call does nothing: the track stays prepared but does not play.
        if (hasAudioFocus) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Reports the play-when-ready flag, so it is also true while buffering. Like the other player
     * calls, it needs player to be non-null, which is not the case between onStop and the next
     * onStart.
     */
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public void setCurrentTrack2(MediaFileInfo fileInfo) {
        // The track is kept even when null, so a later rebuild in onStart prepares whatever was
        // set last; a null track only logs.
        currentTrack = fileInfo;
        if (currentTrack == null) {
            Logger5.debug("ThisDayHlsPlayerFragment", "current track is null");
            return;
        }
        Logger5.debug("ThisDayHlsPlayerFragment", "requesting %s", fileInfo.getStreamUrl());
        try {
            // Prepares with both position and state reset, which does not start playback; a
            // failure is logged, not thrown.
            player.prepare(buildMediaSource(fileInfo), true, true);
        } catch (Exception e) {
            Logger5.error("ThisDayHlsPlayerFragment", "setCurrentTrack()", e);
        }
    }

    public final MediaSource buildMediaSource(MediaFileInfo fileInfo) {
        // A file id of 42, for example, adds fileId=42 and the current session key as query
        // parameters to the stream URL.
        Uri uri = Uri.parse(fileInfo.getStreamUrl()).buildUpon()
                .appendQueryParameter("fileId", String.valueOf(fileInfo.getFileId()))
                .appendQueryParameter("sessionKey", ServiceLocator.getInstance().getSessionKey())
                .build();

        // Every HTTP request of the stream carries this user agent and an X-App-Version header.
        DefaultHttpDataSource.Factory upstreamFactory = new DefaultHttpDataSource.Factory().setUserAgent(VideoPlayerActivity.getUserAgent())
                .setDefaultRequestProperties(java.util.Collections.singletonMap("X-App-Version", ServiceLocator.getAppVersion()));

        // With no transfer listener, this factory wraps the HTTP factory so the source can also
        // read non-HTTP URIs.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(requireContext(), null, upstreamFactory);
        return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    public final void initPlayer() {
        Context context = requireContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).build();
        player.addListener(new Player.Listener() {
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The callback fires on each state or play-when-ready change, so onPlayerReady can
                // run more than once per track, for instance on resuming while already ready.
                if (playbackState == Player.STATE_READY) {
                    onPlayerReady();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                onPlayerError2();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            public void onSeekProcessed() {

            }
        });
    }

    public abstract void onPlayerError2();

    public abstract void onPlayerReady();

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void stopPlayback() {
        pausePlayer();

        // Clearing the track means a later rebuild in onStart prepares nothing.
        if (currentTrack == null) {
            Logger5.debug("ThisDayHlsPlayerFragment", "current track is null");
        } else {
            currentTrack = null;
        }
    }

    public final void pausePlayer() {
        player.setPlayWhenReady(false);
    }

    public final boolean requestAudioFocus() {
        // Only a granted request counts; any other result leaves hasAudioFocus false.
        return audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In the first onStart after this, player is already set, so that start only requests
        // focus and prepares nothing.
        initPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The player released at onStop is built again, with the current track prepared anew.
        if (player == null) {
            initPlayer();
            setCurrentTrack2(currentTrack);
        }
        hasAudioFocus = requestAudioFocus();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Setting player to null after release makes the next onStart build a new one.
        player.release();
        player = null;
        audioManager.abandonAudioFocus(audioFocusListener);
    }
}
