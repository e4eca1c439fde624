package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine body that runs one {@link SuspendBlock}: launched as (scope, continuation) -> Unit.
 */
public final class SuspendBlockInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SuspendBlock block;
    private int label;

    public SuspendBlockInvoker(SuspendBlock block, Continuation continuation) {
        super(2, continuation);
        this.block = block;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new SuspendBlockInvoker(block, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SuspendBlockInvoker) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (label == 0) {
            ResultKt.throwOnFailure(result);
            label = 1;
            if (block.invoke(this) == suspended) {
                return suspended;
            }
        } else if (label == 1) {
            ResultKt.throwOnFailure(result);
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
