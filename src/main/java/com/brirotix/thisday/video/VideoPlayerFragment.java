/*
 * Hosts a VideoPlayer on a surface view, loads a URI into it on an IO scheduler, and relays player
 * events to one PlaybackCallbacks target through a proxy. While started, startPolling subscribes
 * onPollTick, which compares the player position with a cutoff set by loadVideo. Once the position
 * passes the cutoff while playing, it pauses and reports the end, just as a real end of media
 * does. Surface clicks go to the registered PlayRequestListener, or to a no-op default. The player
 * is created in onViewCreated and the cache client in onActivityCreated, so loadVideo, onStart,
 * onStop and onDestroy rely on those having run.
 */
package com.brirotix.thisday.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.brirotix.orbic.R;
import com.brirotix.playback.video.VideoPlayer;
import com.brirotix.playback.video.VideoSurfaceView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DecoderClient;
import unnamed.ItemLoader2;
import unnamed.MainThreadScheduler;
import unnamed.MediaSourceRequest;
import unnamed.RoutedFragment;
import unnamed.SchedulerProvider;
import unnamed.ViewFinder;
import unnamed.el2;
import unnamed.ph7;

public class VideoPlayerFragment extends RoutedFragment {

    /**
     * A method reference to noop, so playAction is never null and click handling needs no null
     * check.
     */
    public static final PlayRequestListener DEFAULT_ACTION = VideoPlayerFragment::noop;

    /**
     * Final proxy that PlayerEventListener always reports to; setPlaybackCallback only swaps the
     * target behind it, so a callback set before or after the player exists gets the same events.
     */
    public final ProxyPlaybackCallback listener = new ProxyPlaybackCallback();
    public VideoPlayer player;
    public el2 pollSubscription;
    public PlayRequestListener playAction = DEFAULT_ACTION;
    public DecoderClient cacheManager;
    /**
     * Long.MAX_VALUE means no position can exceed the cutoff, so checkPlayback never stops
     * playback before loadVideo sets a real one.
     */
    public long seekPosition = Long.MAX_VALUE;

    public VideoPlayerFragment() {
        super();
    }

    public void loadVideo(Uri uri, long startTime) {
        // startTime is used as the position past which playback is stopped: with 15000, playback
        // pauses once the position exceeds 15000 ms. It is set before loading, so it applies from
        // the first check after the new item plays.
        seekPosition = startTime;

        // Items load on the IO scheduler and the result is handled on the main thread, where
        // onPlaylistLoaded touches the player.
        new ItemLoader2(cacheManager, getContext(), uri, null, null)
                .loadItems()
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onPlaylistLoaded);
    }

    public void setPlayAction(PlayRequestListener playAction) {
        // Null falls back to the no-op default.
        this.playAction = playAction != null ? playAction : DEFAULT_ACTION;
    }

    public void setPlaybackCallback(PlaybackCallbacks mPlaybackListener) {
        this.listener.setCallback(mPlaybackListener);
    }

    public final void checkPlayback() {
        final long position = player.getPosition();
        final boolean paused = !player.isPlayWhenReady();

        // Both conditions are needed: pausing sets playWhenReady to false, so later ticks see it
        // paused and do not repeat onEnded. With a cutoff of 15000 and a position of 15080 while
        // playing, playback pauses and onEnded fires once.
        if (position > seekPosition && !paused) {
            player.setPlayWhenReady(false);
            listener.onEnded();
        }
    }

    public final void onPlaylistLoaded(List<MediaSourceRequest> playlist) throws Exception {
        // Sources are set before play is requested; reaching the READY state later fires onReady
        // through PlayerEventListener.
        player.setMediaSources(playlist);
        player.setPlayWhenReady(true);
    }

    public final void onPollTick(Long poll) throws Exception {
        checkPlayback();
    }

    private void onSurfaceClicked(View v) {
        // The bound reference reads playAction at click time, so the listener registered then is
        // the one called.
        runOnUiThread(playAction::onPlayRequested);
    }

    public final void startPolling() {
        // Stopping first means repeated starts never leave two subscriptions feeding onPollTick.
        stopPolling();

        pollSubscription = ph7.K(100L, TimeUnit.MILLISECONDS, MainThreadScheduler.get())
                .T(this::onPollTick);
    }

    public final void stopPolling() {
        // Clearing the field turns a second call, such as startPolling's call after onStop, into a
        // no-op.
        if (pollSubscription != null) {
            pollSubscription.dispose();
            pollSubscription = null;
        }
    }

    public static void noop() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only once per fragment instance; onDestroy recycles it.
        if (cacheManager == null) {
            cacheManager = new DecoderClient(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_video_player, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cacheManager.recycle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player and polling run only between onStart and onStop, so no checkPlayback runs on
        // a stopped player.
        player.start();
        startPolling();
    }

    @Override
    public void onStop() {
        super.onStop();
        player.stop();
        stopPolling();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        VideoSurfaceView videoSurfaceView = (VideoSurfaceView) ViewFinder.find(view, R.id.video_surface);
        View spinnerView = ViewFinder.find(view, R.id.video_preparing_spinner);

        // The click listener is attached before the player is created; clicks only depend on
        // playAction.
        videoSurfaceView.setOnClickListener(this::onSurfaceClicked);

        player = new VideoPlayer(getContext(), videoSurfaceView);
        player.addListener(new PlayerEventListener(spinnerView));
    }

    public static ProxyPlaybackCallback getListener(VideoPlayerFragment fragment) {
        return fragment.listener;
    }

    public interface PlayRequestListener {
        void onPlayRequested();
    }

    public interface PlaybackCallbacks {
        void onReady();

        void onEnded();

        void onNetworkError();

        void onError();
    }

    public static class NetworkErrors {
        /**
         * Checks only the exception and its direct cause, so an HTTP data source exception nested
         * deeper is reported through onError.
         */
        public static boolean isNetworkError(Exception error) {
            return error instanceof HttpDataSource.HttpDataSourceException
                    || error.getCause() instanceof HttpDataSource.HttpDataSourceException;
        }
    }

    public static class ProxyPlaybackCallback implements PlaybackCallbacks {
        /**
         * May be null; each forwarding method then drops the event.
         */
        public PlaybackCallbacks callback;

        @Override
        public void onEnded() {
            if (callback != null) {
                callback.onEnded();
            }
        }

        @Override
        public void onNetworkError() {
            if (callback != null) {
                callback.onNetworkError();
            }
        }

        @Override
        public void onError() {
            if (callback != null) {
                callback.onError();
            }
        }

        @Override
        public void onReady() {
            if (callback != null) {
                callback.onReady();
            }
        }

        public void setCallback(PlaybackCallbacks callback) {
            this.callback = callback;
        }
    }

    public class PlayerEventListener implements VideoPlayer.PlayerCallback {

        public final View spinnerView;

        public PlayerEventListener(View spinnerView) {
            this.spinnerView = spinnerView;
        }

        @Override
        public void onError(Exception e) {
            if (NetworkErrors.isNetworkError(e)) {
                getListener(VideoPlayerFragment.this).onNetworkError();
            } else {
                getListener(VideoPlayerFragment.this).onError();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // The spinner is visible while buffering or idle and hidden for the ready and ended
            // states.
            final boolean visible = state == ExoPlayer.STATE_BUFFERING || state == ExoPlayer.STATE_IDLE;

            this.spinnerView.setVisibility(visible ? View.VISIBLE : View.GONE);

            // A real end of media reports onEnded through the same proxy as the cutoff in
            // checkPlayback, so the host handles both the same way.
            if (state == ExoPlayer.STATE_READY) {
                getListener(VideoPlayerFragment.this).onReady();
            } else if (state == ExoPlayer.STATE_ENDED) {
                getListener(VideoPlayerFragment.this).onEnded();
            }
        }

        @Override
        public void onSourceLoaded(MediaSourceRequest source) {
            // nop
        }

        @Override
        public void onPosition(long positionMs) {
            // nop
        }
    }
}
