/*
 * Bundles the executors one component uses: a serial executor built over the supplied executor, a
 * coroutine dispatcher made from that same serial executor, and a main-thread executor. The
 * main-thread executor posts each runnable to a Handler on the main looper. Plain execute calls
 * are routed through ExecutorUtils with this provider.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public class ExecutorContext implements ExecutorProvider {
    public final SerialExecutor serialExecutor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            mainHandler.post(command);
        }
    };
    public final CoroutineDispatcher dispatcher;

    public ExecutorContext(Executor executor) {
        this.serialExecutor = new SerialExecutor(executor);
        // The dispatcher is built from the serial executor rather than the raw one, so coroutine
        // work and getSerialExecutor tasks go to the same executor instance.
        this.dispatcher = ExecutorDispatchers.from(serialExecutor);
    }

    @NonNull
    @Override
    public Executor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override
    public CoroutineDispatcher getCoroutineDispatcher() {
        return dispatcher;
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        ExecutorUtils.execute(this, runnable);
    }

    @NonNull
    @Override
    public SerialExecutor getSerialExecutor() {
        return this.serialExecutor;
    }
}
