/*
 * Coroutine body that calls g() once on the session replay's storage and completes with Unit
 * without suspending.
 */
package unnamed;

import kotlin.Unit;
import com.amplitude.android.sessionreplay.SessionReplay;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;

public final class FlushSessionReplayStorage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionReplay $sessionReplay;

    public FlushSessionReplayStorage(SessionReplay sessionReplay, Continuation continuation) {
        super(2, continuation);
        $sessionReplay = sessionReplay;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start of the coroutine gets its own instance, bound to the same session replay.
        return new FlushSessionReplayStorage($sessionReplay, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Builds a fresh instance with the given continuation and runs its body at once with Unit.
        return new FlushSessionReplayStorage($sessionReplay, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result passed in is rethrown here, before the storage is touched.
        ResultKt.throwOnFailure(obj);
        $sessionReplay.storage.g();
        return Unit.INSTANCE;
    }
}
