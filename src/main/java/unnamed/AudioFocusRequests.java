/*
 * Supplies a new AudioFocusRequest.Builder for the given focus-gain type.
 */
package unnamed;

import android.media.AudioFocusRequest;

public final class AudioFocusRequests {
    public static AudioFocusRequest.Builder createBuilder(int i) {
        return new AudioFocusRequest.Builder(i);
    }
}
