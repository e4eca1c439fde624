/*
 * Wraps an Android Bundle and reads arguments from it by fixed string keys.
 */
package unnamed

import android.os.Bundle

class BundleArgs(private val bundle: Bundle) {
    private val mediaItemIdsKey = "mediaItemIds"
    private val textCardIdsKey = "textCardIds"

    private val skipNotificationKey = "skipNotification"

    private val fromScreenKey = "fromScreen"

    /**
     * Returns a shared empty array when the key is missing, so callers never get null.
     */
    val mediaItemIds: LongArray
        get() = bundle.getLongArray(mediaItemIdsKey) ?: PrimitiveArrays.EMPTY_LONG_ARRAY
}
