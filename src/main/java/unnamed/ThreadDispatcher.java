package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Picks the path of tracked work: it runs once the application's component is ready
 * (Analytics.isReady); before that it is queued, and Analytics.setReady flushes the queue.
 */
public final class ThreadDispatcher {
    private ThreadDispatcher() {
    }

    public static void runOrQueue(Function0<?> run, Function0<?> queue) {
        final Analytics component = Analytics.getInstance(AppContextHolder.get());
        (component != null && component.isReady() ? run : queue).invoke();
    }
}
