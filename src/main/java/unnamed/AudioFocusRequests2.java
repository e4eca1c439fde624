/*
 * Starts an AudioFocusRequest builder preset with an existing request's settings.
 */
package unnamed;

import android.media.AudioFocusRequest;

public final class AudioFocusRequests2 {

    public static AudioFocusRequest.Builder newBuilder(AudioFocusRequest existing) {
        return new AudioFocusRequest.Builder(existing);
    }
}
