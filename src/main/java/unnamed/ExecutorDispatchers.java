package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/**
 * Coroutine dispatchers that run on a given executor.
 */
public final class ExecutorDispatchers {
    private ExecutorDispatchers() {
    }

    public static CoroutineDispatcher from(Executor executor) {
        return ExecutorsKt.from(executor);
    }

    public static CoroutineDispatcher fromExecutor(ExecutorService executor) {
        return ExecutorsKt.from(executor);
    }
}
