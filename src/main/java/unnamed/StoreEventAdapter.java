/*
 * Kotlin function reference to the replay's storeEvent method. Invoking it with one non-null event
 * wraps that event in a single-item list, passes the list to the replay's storeEvents function and
 * returns Unit.
 */
package unnamed;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class StoreEventAdapter extends FunctionReferenceImpl implements Function1 {
    public StoreEventAdapter(WebViewSessionReplay replay) {
        super(1, replay, WebViewSessionReplay.class, "storeEvent", "storeEvent(Lcom/amplitude/sessionreplay/transform/rrweb/RREvent;)V", 0);
    }

    @Override
    public final Object invoke(Object o) {
        MessageEnvelope event = (MessageEnvelope) o;
        Intrinsics.checkNotNullParameter(event, "p0");
        ((WebViewSessionReplay) this.receiver).storeEvents.invoke(CollectionsKt.listOf(event));
        return Unit.INSTANCE;
    }
}
