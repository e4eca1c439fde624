/*
 * Builds a session-replay meta message carrying href, width and height, and passes the event type,
 * timestamp and sequence id to MessageEnvelope.
 */
package unnamed;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import com.amplitude.android.sessionreplay.EventType;

public final class LinkMetaEntry extends MessageEnvelope {
    public LinkMetaEntry(int width, int height, long timestamp, String href, long seqId) {
        super(EventType.Meta.getType(), timestamp,
                MapsKt.mapOf(
                        TuplesKt.to("href", href),
                        TuplesKt.to("width", width),
                        TuplesKt.to("height", height)),
                seqId);
    }
}
