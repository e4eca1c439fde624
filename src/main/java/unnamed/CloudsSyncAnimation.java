/*
 * Plays a sprite animation with ten 41 ms frame durations, running it only while the active state
 * is 1 or 2 and stopping it for any other value.
 */
package unnamed;

import android.content.Context;

import com.brirotix.orbic.R;

public class CloudsSyncAnimation extends SpriteAnimationDrawable {
    public static long[] frameDurations = new long[10];

    static {
        for (int i = 0; i < frameDurations.length; i++) {
            frameDurations[i] = (long) 41;
        }
    }

    public CloudsSyncAnimation(Context context) {
        super(context,R.drawable.i_24_clouds_sync_active_sprite, frameDurations,1, 10);
    }

    public void setActiveState(int i) {
        if (i == 1 || i == 2) {
            start();
        } else {
            stop();
        }
    }

}
