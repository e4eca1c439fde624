/*
 * Coroutine body that calls the replay storage's g() and then recaptureFullSnapshot on the
 * captured SessionReplay, in that order.
 */
package unnamed;

import com.amplitude.android.sessionreplay.SessionReplay;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SnapshotRecaptureJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionReplay sessionReplay;

    public SnapshotRecaptureJob(SessionReplay sessionReplay2, Continuation continuation) {
        super(2, continuation);
        this.sessionReplay = sessionReplay2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SnapshotRecaptureJob(this.sessionReplay, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Ignores the first argument, builds a fresh copy bound to the given continuation and runs
        // its body with Unit.
        return ((SnapshotRecaptureJob) create(obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The body never suspends: it only rethrows a failed result, then makes both calls and
        // returns Unit.
        ResultKt.throwOnFailure(obj);
        this.sessionReplay.storage.g();
        this.sessionReplay.recaptureFullSnapshot();
        return kotlin.Unit.INSTANCE;
    }
}
