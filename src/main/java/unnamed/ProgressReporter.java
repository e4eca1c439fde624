/*
 * Restores contacts, calls and SMS from a server backup into the device. Static atomics hold
 * counters, stage and progress that the UI can poll from any thread, and they are shared by all
 * instances. run lets only one restore proceed at a time. restoreData downloads the backup into
 * restore.zip, reads the parts the config enables, posts a notification and sets finished.
 */
package unnamed;

import android.content.Context;

import com.brirotix.backup.BackupMetadata;
import com.brirotix.backup.BackupReader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import okio.Okio;
import okio.Sink;

public final class ProgressReporter implements ChallengeAction {

    /**
     * Also passed to BackupReader so its log lines share this tag.
     */
    private static final String LOG_TAG = "RestoreDeviceDataTask";
    public static final AtomicInteger restoredCount = new AtomicInteger();
    public static final AtomicInteger failedCount = new AtomicInteger();
    public static final AtomicInteger skippedCount = new AtomicInteger();
    public static final AtomicBoolean running = new AtomicBoolean();
    public static final AtomicBoolean finished = new AtomicBoolean();
    /** The restore step running now (e.g. 4 for the call log), with its progress and total. */
    public static final AtomicInteger progressType = new AtomicInteger();
    public static final AtomicInteger progressValue = new AtomicInteger();
    public static final AtomicInteger progressTotal = new AtomicInteger();
    /** Set once the user asks for a restore from the restore screen. */
    public static final AtomicBoolean restoreRequested = new AtomicBoolean();

    public final DeviceRestoreRequest config;

    public ProgressReporter(final DeviceRestoreRequest config) {
        this.config = config;
    }

    public static int getFailedCount() {
        return failedCount.get();
    }

    public static int getRestoredCount() {
        return restoredCount.get();
    }

    public static int getSkippedCount() {
        return skippedCount.get();
    }

    public static boolean isRunning() {
        return running.get();
    }

    public static boolean isFinished() {
        return finished.get();
    }

    /**
     * compareAndSet lets only the first caller in; a concurrent call returns at once and does
     * nothing. running is cleared in finally so a throwing runnable does not block later runs, but
     * the closing showProgress then does not run.
     */
    private static void runExclusive(final TaskContext context, final Runnable runnable) {
        if (running.compareAndSet(false, true)) {
            try {
                Reporter.showProgress(context.getContext());
                runnable.run();
            } finally {
                running.set(false);
            }
            Reporter.showProgress(context.getContext());
        }
    }

    public static int getProgressType() {
        return progressType.get();
    }

    public static int getProgressValue() {
        return progressValue.get();
    }

    public static int getProgressTotal() {
        return progressTotal.get();
    }

    public static void setStage(final int stage) {
        progressType.set(stage);
    }

    public static void setProgress(final int progress) {
        progressValue.set(progress);
    }

    public static void setTotal(final int total) {
        progressTotal.set(total);
    }

    public static void setRestoreRequested(final boolean requested) {
        restoreRequested.set(requested);
    }

    public static void setFinished(final boolean finished) {
        ProgressReporter.finished.set(finished);
    }

    public static void setSkippedCount(final int skippedCount) {
        ProgressReporter.skippedCount.set(skippedCount);
    }

    public static void setFailedCount(final int failedCount) {
        ProgressReporter.failedCount.set(failedCount);
    }

    public static void setRestoredCount(final int restoredCount) {
        ProgressReporter.restoredCount.set(restoredCount);
    }

    @Override
    public SyncResult run(final TaskContext context) {
        // -1 is written only when no run is in progress; restoreData sets it to 0 when it
        // actually starts.
        if (!isRunning()) setRestoredCount(-1);
        runExclusive(context, () -> restoreData(context));
        return SyncResult.Ok;
    }

    public final void restoreData(final TaskContext context) {
        // Replaces the -1 set in run, marking that a restore has really started.
        setRestoredCount(0);

        final File restoreFile = createRestoreFile(context);

        // On download failure another action runs instead, and finished is left unset.
        if (!downloadBackup(context, restoreFile)) {
            new DefaultSmsAppAction().run(context);
            return;
        }

        final BackupMetadata.Builder metadata = new BackupMetadata.Builder();

        extractArchive(context.getContext(), restoreFile, metadata);

        BackupNotifications.showRestoreNotification(
                context.getContext(),
                metadata.getContactsCount() != 0,
                metadata.getSmsCount() != 0,
                metadata.getCallsCount() != 0);
        setFinished(true);
    }

    public final File createRestoreFile(final TaskContext context) {
        final File restoreFile = new File(context.getDataDirectory(), "restore.zip");
        // Creates the data directory if needed and drops any leftover archive from an earlier run.
        // The boolean results are ignored.
        restoreFile.getParentFile().mkdirs();
        restoreFile.delete();
        return restoreFile;
    }

    public final boolean downloadBackup(final TaskContext context, final File restoreFile) {
        ApiResponse response = null;
        try {
            // The backup to fetch is chosen by the id in the request config.
            response = context.send(context
                    .request("/mobileData/" + this.config.getBackupId())
                    .get()
                    .build());

            // Any status other than 200 counts as failure without reading the body.
            if (response.getCode() != HttpURLConnection.HTTP_OK) {
                Analytics.logHttpError();
                return false;
            }

            // try-with-resources closes the file sink, while the finally below releases the
            // response.
            try (Sink sink = Okio.sink(restoreFile)) {
                response.getBody().source().readAll(sink);
            }
        } catch (IOException e) {
            Logger.logError(LOG_TAG, "", e);
            Analytics.logIoError();
            return false;
        } finally {
            // Response is still null here when send itself threw.
            Utilities.closeHolder(response);
        }

        return true;
    }

    public final void extractArchive(
            final Context context,
            final File file,
            final BackupMetadata.Builder metadata) {
        ZipFile zipFile = null;

        try {
            // A missing or corrupt archive throws IOException. It is only logged, so restoreData
            // still posts the notification and sets finished.
            zipFile = new ZipFile(file);
            final BackupReader backupReader = new BackupReader(
                    context,
                    zipFile,
                    metadata,
                    LOG_TAG);
            // Each part is read only if enabled, in the order contacts, calls, SMS, and counts go
            // into the shared metadata builder.
            if (this.config.isRestoreContacts()) backupReader.readContacts();
            if (this.config.isRestoreCalls()) backupReader.readCalls();
            if (this.config.isRestoreSms()) backupReader.readSms();
        } catch (IOException e) {
            Logger.logError(LOG_TAG, "", e);
        } finally {
            // zipFile may still be null if opening failed.
            Utilities.closeZipQuietly(zipFile);
        }
    }
}
