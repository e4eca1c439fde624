package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A handle for a blocking operation and the action that handles its interruption.
 */
public class BlockingOperationHandle extends InterruptHandle {
    public final Runnable blockOperation;
    public final Function1<? super InterruptedException, UnitValue> handler;

    public BlockingOperationHandle(Runnable blockOperation, Function1<? super InterruptedException, UnitValue> handler) {
        this.blockOperation = blockOperation;
        this.handler = handler;
    }
}
