/*
 * Adapts SessionReplay.eventToJson into a one-argument Kotlin function bound to the given
 * receiver, so Function1.invoke turns an event into a JSON string.
 */
package unnamed;

import com.amplitude.android.sessionreplay.SessionReplay;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class EventToJsonAdapter extends FunctionReferenceImpl implements Function1 {
	public EventToJsonAdapter(Object receiver) {
		super(1, receiver, SessionReplay.class, "eventToJson", "eventToJson(Lcom/amplitude/sessionreplay/transform/rrweb/RREvent;)Ljava/lang/String;", 0);
	}

	@Override
	public final Object invoke(Object p0) {
		// A null argument passes the cast and fails the null check that follows; any other
		// non-event type fails the cast first.
		MessageEnvelope event = (MessageEnvelope)p0;
		Intrinsics.checkNotNullParameter(event, "p0");
		return ((SessionReplay)this.receiver).eventToJson(event);
	}
}
