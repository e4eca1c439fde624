package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays the track that goes with This Day's photos: prepares it from its URL, fades it in on
 * start and fades it out before releasing it.
 */
public class PlaybackController {
    public final Context context;
    public MediaPlayer player;
    public boolean prepared;
    public Disposable fade;

    public PlaybackController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the track in the background; onPrepared runs once it can start. A track that fails to
     * load reports ready as well, so the photos play without it.
     */
    public void prepare(String url, Runnable onPrepared) {
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            onPrepared.run();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Logger5.warn("PlaybackController", "track failed: %d, %d", what, extra);
            if (!prepared) {
                onPrepared.run();
            }
            return true;
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger5.warn("PlaybackController", "track not loaded: %s", e);
            onPrepared.run();
        }
    }

    public void start() {
        if (player != null && prepared) {
            fade = VolumeFader.startFadeIn(player);
        }
    }

    /** Fades the track out, then frees the player. */
    public void release() {
        if (fade != null) {
            fade.dispose();
            fade = null;
        }
        MediaPlayer released = player;
        player = null;
        prepared = false;
        if (released != null) {
            VolumeFader.fadeOutThen(released, released::release);
        }
    }
}
