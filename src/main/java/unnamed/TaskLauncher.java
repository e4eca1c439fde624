/*
 * Launches coroutine work in one shared scope. The default constructor builds three dispatchers,
 * each backed by its own single-thread executor. Both execute overloads send their block to the
 * storage dispatcher, so blocks run one at a time in the order they were submitted. The network
 * dispatcher is stored but not used by the code here.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class TaskLauncher {

    public final CoroutineScope scope;
    public final CoroutineDispatcher networkDispatcher;
    public final CoroutineDispatcher storageDispatcher;

    public TaskLauncher() {
        this(
                CoroutineScopeKt.CoroutineScope(JobBuilder.create(null, 1, null)),
                TaskLauncher.createSingleThreadDispatcher(),
                TaskLauncher.createSingleThreadDispatcher(),
                TaskLauncher.createSingleThreadDispatcher()
        );
    }

    /**
     * Each call creates a new executor, so the dispatchers never share a thread.
     */
    private static CoroutineDispatcher createSingleThreadDispatcher() {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        return ExecutorDispatchers.fromExecutor(executor);
    }

    /**
     * Wraps the block in a SuspendBlockInvoker so it is launched like a suspend lambda, sharing
     * the storage queue with the other overload.
     */
    public final void execute(final SuspendBlock block) {
        CoroutineBuilders.launch(scope, storageDispatcher, null, new SuspendBlockInvoker(block, null), 2, null);
    }

    /**
     * Runs a suspend lambda (a SuspendLambda that is a Function2 of scope and continuation) on the
     * storage dispatcher, after the blocks submitted before it.
     */
    public final void execute(final kotlin.jvm.functions.Function2 block) {
        CoroutineBuilders.launch(scope, storageDispatcher, null, block, 2, null);
    }

    // The retry dispatcher is accepted but not kept.
    public TaskLauncher(final CoroutineScope scope, final CoroutineDispatcher networkIODispatcher, final CoroutineDispatcher storageIODispatcher, final CoroutineDispatcher retryDispatcher) {
        this.scope = scope;
        this.networkDispatcher = networkIODispatcher;
        this.storageDispatcher = storageIODispatcher;
    }

}
