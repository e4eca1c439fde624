package unnamed;

import java.util.concurrent.Callable;

/**
 * Records the app's notable moments (saves, wallpaper changes, account deletion, reported errors,
 * upload dialog choices) as counted events and writes each to the log.
 */
public final class AppReporter {
    public static final String TAG = "AppReporter";
    public static final EventRecorder recorder = new EventRecorder();

    private AppReporter() {
    }

    public static void record(String event) {
        recorder.record(1, event);
        Logger3.info(TAG, "event: %s", event);
    }

    public static void report() {
        record("report");
    }

    /** Reports a value, such as an error payload or the counts of an update, by its text. */
    public static void report(Object value) {
        record("report: " + value);
    }

    public static void notifyAccountDeleted() {
        record("account_deleted");
    }

    public static void notifyFinished() {
        record("finished");
    }

    public static void trackSaveFailed() {
        record("save_failed");
    }

    public static void trackSaveError() {
        record("save_error");
    }

    public static void trackWallpaperSet() {
        record("wallpaper_set");
    }

    /** Counts a slow save only while the save is still running when asked. */
    public static void trackSlowSave(Callable<Boolean> stillRunning) {
        try {
            if (Boolean.TRUE.equals(stillRunning.call())) {
                record("save_slow");
            }
        } catch (Exception e) {
            Logger3.warn(TAG, "slow save check failed", e);
        }
    }

    /** The upload dialog's primary choice. */
    public static void i() {
        record("upload_dialog_primary");
    }

    /** The upload dialog's secondary choice. */
    public static void g() {
        record("upload_dialog_secondary");
    }

    /** The upload dialog's tertiary choice. */
    public static void h() {
        record("upload_dialog_tertiary");
    }
}
