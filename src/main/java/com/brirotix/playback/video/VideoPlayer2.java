/*
 * Declares a playback engine in ExoPlayer's own types: preparing from a MediaSourceRequest and a
 * data source factory, seeking and position queries, play/pause and speed, listener registration,
 * renderer inspection, a render surface and release. The nested PlayerFactory creates
 * implementations for a request, and PlayerException carries a text reason when creation fails.
 */
package com.brirotix.playback.video;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import unnamed.MediaSourceRequest;
import unnamed.PlayerType;

public interface VideoPlayer2 {
    void prepare(Context context, MediaSourceRequest request, DataSource.Factory factory);
    void seekTo(long position);
    long getCurrentPosition();
    long getBufferedPosition();
    int getPlaybackState();
    long getDuration();
    void setPlayWhenReady(boolean playWhenReady);
    void setPlaybackParameters(PlaybackParameters params);
    void addPlayerListener(Player.Listener listener);
    void addVideoListener(VideoRendererEventListener listener);
    void addAudioListener(AudioRendererEventListener listener);
    int getRendererCount();
    int getRendererType(int index);
    void setSurface(Surface surface);
    void release();


    /**
     * Pairs a PlayerType name with a support check, taken against an existing player and a
     * request, and with a creator that may throw PlayerException instead of returning a player.
     */
    interface PlayerFactory {
        public int checkSupport(VideoPlayer2 player, MediaSourceRequest request);
        public VideoPlayer2 createPlayer(Context context, TrackSelector trackSelector, MediaSourceRequest request) throws PlayerException;
        public PlayerType name();
    }


    public class PlayerException extends Exception {
        public PlayerException(String text) {
            super(text);
        }
    }

}
