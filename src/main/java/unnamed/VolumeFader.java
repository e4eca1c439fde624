/*
 * Fades a MediaPlayer's volume in or out with a daemon Timer that moves a 0 to 100 progress value
 * by one step every 10 ms, so a full fade takes about one second. Each fade returns a Disposable
 * whose disposal cancels its timer; the task disposes it itself once progress reaches the end.
 * changeVolume turns progress into a logarithmic volume and ignores errors from a released player.
 * fadeOut's callback runs once the fade finishes, or at once when the player is not playing or
 * cannot be queried.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class VolumeFader {

    public final MediaPlayer player;
    /**
     * 0 is silent and 100 is full volume.
     */
    public int progress;

    public VolumeFader(MediaPlayer player) {
        this.player = player;
    }

    public static Disposable startFadeIn(MediaPlayer player) {
        return new VolumeFader(player).fadeIn();
    }

    public static Disposable fadeOutThen(MediaPlayer player, Runnable callback) {
        return new VolumeFader(player).fadeOut(callback);
    }

    public final Disposable fadeIn() {

        // 0..100
        progress = 0;
        // A zero step only applies the current progress, so the player is silent before start().
        changeVolume(0);

        try {
            if (!player.isPlaying()) {
                player.start();
            }
        }
        catch (Exception e) {
            // already released
            return NoopAuth.disposed();
        }

        // A daemon timer does not keep the process alive.
        Timer timer = new Timer(true);
        Disposable connector = NoopAuth.fromAction(timer::cancel);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // cancel() does not stop a run already under way, so each run checks disposal
                // first.
                if (connector.isDisposed()) {
                    return;
                }

                changeVolume(1);

                if (progress == 100) {
                    connector.dispose();
                }
            }

        }, 10, 10);

        return connector;
    }

    public Disposable fadeOut(Runnable callback) {
        
        boolean playing;
        try {
            playing = player.isPlaying();
        } catch (Exception e) {
            callback.run();
            return NoopAuth.disposed();
        }

        // With nothing playing, the callback runs at once on the calling thread.
        if (!playing) {
            callback.run();
            return NoopAuth.disposed();
        }

        progress = 100;
        changeVolume(0);

        Timer timer = new Timer(true);
        Disposable connector = NoopAuth.fromAction(timer::cancel);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (connector.isDisposed()) {
                    return;
                }

                changeVolume(-1);

                if (progress == 0) {
                    connector.dispose();
                    // The callback runs on the timer's thread, after the timer is cancelled; the
                    // player is left playing at zero volume.
                    callback.run();
                }
            }
        }, 10, 10);

        return connector;
    }

    /**
     * Increases or decreases {@link #progress} by {@code steps} and adjusts the volume
     * accordingly.
     */
    public final void changeVolume(int steps) {

        progress += steps;
        if (progress < 0) {
            progress = 0;
        }
        else if (progress > 100) {
            progress = 100;
        }

        // volume = 1 - ln(100 - p) / ln(100). Progress 0 gives 0, progress 50 gives about 0.15,
        // and progress 90 gives 0.5. At progress 100, ln(0) is negative infinity and the result is
        // positive infinity, which the clamp below turns into 1.
        float logarithmicVolume = (float) Math.log(100 - progress) / (float) Math.log(100);
        float volume = 1 - logarithmicVolume;

        if (volume < 0) {
            volume = 0;
        }
        else if (volume > 1) {
            volume = 1;
        }

        try {
            player.setVolume(volume, volume);
        }
        catch (Exception e) {
            // already released
        }
    }
}
