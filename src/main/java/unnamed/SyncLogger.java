package unnamed;

/**
 * The sync tasks' log, written through Logger5.
 */
public final class SyncLogger {
    private SyncLogger() {
    }

    public static void warn(String tag, String message, Object... args) {
        Logger5.warn(tag, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        Logger5.error(tag, message, args);
    }
}
