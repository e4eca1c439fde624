package unnamed;

/**
 * The default {@link ExecutorProvider#execute}: work goes to the provider's serial executor.
 */
public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    public static void execute(ExecutorProvider provider, Runnable runnable) {
        provider.getSerialExecutor().execute(runnable);
    }
}
