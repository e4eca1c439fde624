package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A block of suspending work that {@link TaskLauncher} runs in its coroutine; it returns its result, or
 * the suspended marker when it suspends on the given continuation.
 */
public interface SuspendBlock {
    Object invoke(Continuation<Object> continuation);
}
