package unnamed;

/**
 * Tells that a task left its work for a later run because the device runs on battery.
 */
public final class TaskSkipNotifier {

    private TaskSkipNotifier() {
    }

    public static void notifySkipped() {
        Logger5.info("TaskSkip", "skipped while the device runs on battery; the task runs again when charging");
    }
}
