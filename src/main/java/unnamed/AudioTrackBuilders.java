/*
 * Returns a new Android AudioTrack builder on each call to create.
 */
package unnamed;

import android.media.AudioTrack;

public final class AudioTrackBuilders {
    public static AudioTrack.Builder create() {
        return new AudioTrack.Builder();
    }
}
