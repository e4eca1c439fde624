/*
 * Session-replay envelope for an incremental snapshot. It passes the event type's value, the
 * timestamp, the mutation data and the offset to MessageEnvelope, and it rejects a null
 * mutationData only after the parent constructor has run.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import com.amplitude.android.sessionreplay.EventType;

public final class IncrementalSnapshotEvent extends MessageEnvelope {
    public IncrementalSnapshotEvent(DocumentChanges mutationData, long timestamp, long offset) {
        super(EventType.IncrementalSnapshot.getValue(), timestamp, mutationData, offset);
        Intrinsics.checkNotNullParameter(mutationData, "mutationData");
    }
}
