package unnamed;

import android.util.LruCache;

/**
 * Stands in for the session replay SDK's cache of image payloads, which the first commit does not
 * have: the payload made for each image source, the 500 most recent kept.
 */
public final class PayloadCache extends LruCache<String, ImagePayload> {
    public PayloadCache() {
        super(500);
    }
}
