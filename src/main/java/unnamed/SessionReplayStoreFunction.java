/*
 * Function1 reference bound to a SessionReplay receiver. invoke casts its argument to List,
 * rejects null under the name p0, calls storeEventsForSessionInBackgroundQueue on the receiver and
 * returns the Unit value. The constructor supplies arity 1 and the method's name and JVM signature
 * for the reference.
 */
package unnamed;

import com.amplitude.android.sessionreplay.SessionReplay;

import java.util.List;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class SessionReplayStoreFunction extends FunctionReferenceImpl implements Function1 {
    public SessionReplayStoreFunction(Object obj) {
        super(1, obj, SessionReplay.class, "storeEventsForSessionInBackgroundQueue", "storeEventsForSessionInBackgroundQueue(Ljava/util/List;)V", 0);
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(list, "p0");
        ((SessionReplay) this.receiver).storeEventsForSessionInBackgroundQueue(list);
        return UnitValue.INSTANCE;
    }
}
