/*
 * Wraps mouse interaction data in a message envelope tagged with the incremental snapshot event
 * type code.
 */
package unnamed;
import com.amplitude.android.sessionreplay.EventType;

public final class MouseInteractionEvent extends MessageEnvelope {
    public MouseInteractionEvent(MouseInteractionData mouseInteractionData, long sessionStartTime, long eventGlobalId) {
        super(EventType.IncrementalSnapshot.getCode(), sessionStartTime, mouseInteractionData, eventGlobalId);
    }
}
