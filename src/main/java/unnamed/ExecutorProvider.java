package unnamed;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The executors that background work runs on: the main thread, a serial background executor and a
 * coroutine dispatcher over it.
 */
public interface ExecutorProvider {
    Executor getMainExecutor();

    CoroutineDispatcher getCoroutineDispatcher();

    void execute(Runnable runnable);

    SerialExecutor getSerialExecutor();
}
