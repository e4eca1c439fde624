package unnamed;

import android.content.ClipData;

/**
 * Content handed to a ContentReceiver (pasted, dropped or inserted), with where it came from.
 */
public final class ContentPayload {
    public final ClipData clip;
    public final int source;

    public ContentPayload(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }
}
