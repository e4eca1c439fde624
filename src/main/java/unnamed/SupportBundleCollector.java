/*
 * Collects diagnostics into a bundle file and offers it for sending through a share chooser. run
 * blocks overlapping runs, deletes earlier bundles, and writes device info and logs, adding
 * databases, preferences, ANR traces and recent screenshots when debug is enabled. It then builds
 * the send intent. After a collecting run, it registers the bug-report status URI inside a
 * transaction.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableStringBuilder;

import com.brirotix.BriroTixApplication;
import com.brirotix.app.App;
import com.brirotix.app.AppLocale;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract.BugReportStatusContract;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SupportBundleCollector implements ChallengeAction {
    /**
     * Shared by all instances. compareAndSet lets only one run collect at a time, and a run that
     * loses returns Ok having done nothing.
     */
    public static final AtomicBoolean inProgress = new AtomicBoolean();

    public Context context;


    @Override
    public SyncResult run(TaskContext taskContext) {
        context = taskContext.getContext();
        if (inProgress.compareAndSet(false, true)) {
            try {
                // Every entry in the bundle directory is removed first, so only the new bundle
                // remains afterwards.
                deleteOldBundles(SupportFiles.getBundleDir(context));

                Date date = new Date();
                String name = SupportFiles.getBundleFileName(date);
                // Nothing is sent when writing fails. The bundle URI is always the first
                // attachment.
                if (writeBundle(SupportFiles.getBundleFile(context, name))) {
                    ArrayList<Uri> attachments = new ArrayList<>();
                    attachments.add(SupportFiles.getBundleUri(name));
                    if (App.featureFlags.isDebugEnabled())
                        addScreenshots(attachments);
                    sendBundle(taskContext, attachments, date);
                }
            } finally {
                // Cleared in finally so that a throwing write or send cannot lock out later runs.
                inProgress.set(false);
            }
            // Runs only for the run that won the flag, after the flag is cleared, whether or not
            // the bundle was sent.
            taskContext.runInTransaction((database, syncContext) -> handleDatabase(database, syncContext));
        }
        return SyncResult.Ok;
    }

    /**
     * Both bounds are exclusive: with start 1000 and end 2000, files modified at exactly 1000 or
     * 2000 are left out.
     */
    public static boolean isModifiedBetween(long start, long end, File file) {
        long modified = file.lastModified();
        return start < modified && modified < end;
    }

    public final void addScreenshots(ArrayList<Uri> attachments) {
        for (File dir : getScreenshotDirs()) {
            addScreenshotsFrom(attachments, dir);
        }
    }

    public final void addScreenshotsFrom(ArrayList<Uri> attachments, File directory) {
        long modifiedTill = System.currentTimeMillis();
        // A ten-minute window ending now: at 1,000,000 ms the window starts at 400,000 ms.
        long modifiedSince = modifiedTill - TimeUnit.MINUTES.toMillis(10);
        FileFilter filter = (file) -> isModifiedBetween(modifiedSince, modifiedTill, file);
        File[] files = directory.listFiles(filter);
        // listFiles gives null when the directory is missing or unreadable, in which case nothing
        // is added.
        if (files != null) {
            for (File file : files) {
                Logger5.debug("CollectSupportBundle", "attaching screenshot path=%s",
                        file.getAbsolutePath());
                Uri uri = SupportFiles.getAttachmentUri(file);
                attachments.add(uri);
            }
        }
    }

    /**
     * Returns true only when every part and the zip's directory were written. On an IOException
     * nothing is sent, and the writer is closed either way.
     */
    public final boolean writeBundle(File file) {
        BundleWriter bundle = new BundleWriter(file);
        try {
            addDeviceInfo(bundle, "device_info.txt");
            // Databases, preferences and ANR traces are added only when debug is enabled; device
            // info and logs are always added.
            if (App.featureFlags.isDebugEnabled()) {
                addDatabases(bundle, "db/");
                addPreferences(bundle, "prefs/");
                addAnrTraces(bundle, "anr-traces.txt");
            }
            addLogs(bundle, "logs/");
            // Closed before logging so the logged length is that of the closed file. A failing
            // close also leads to a false result.
            bundle.close();
            Logger5.info("CollectSupportBundle", "collected bundle name=%s size=%s",
                    file.getName(), ByteFormatter.format(file.length()));
            return true;
        } catch (IOException e) {
            Logger5.error("CollectSupportBundle", "unable to collect support bundle", e);
        } finally {
            Utilities.closeQuietly(bundle);
        }
        return false;
    }

    public final void addDatabases(BundleWriter bundle, String prefix) throws IOException {
        for (SQLiteDatabase database : getDatabases()) {
            // Null databases from getDatabases are skipped.
            if (database != null) {
                addDatabase(bundle, prefix, database);
            }
        }
    }

    public final void addDatabase(BundleWriter bundle, String prefix, SQLiteDatabase database) throws IOException {
        File dbFile = new File(database.getPath());

        Logger5.debug("CollectSupportBundle", "attaching db file=%s", dbFile);

        // write pending changes from WAL to the main db file
        if (database.isWriteAheadLoggingEnabled()) {
            Cursor cursor = null;
            try {
                // Truncate mode also empties the WAL after its pages are copied. A failed
                // checkpoint is only logged, and the file is still copied.
                cursor = database.rawQuery("pragma wal_checkpoint(truncate)", null);
                // Logs the three columns of each row that the checkpoint returns.
                while (cursor.moveToNext()) {
                    Logger5.verbose("CollectSupportBundle", "wal_checkpoint: %s=%s %s=%s %s=%s",
                            cursor.getColumnName(0), cursor.getInt(0),
                            cursor.getColumnName(1), cursor.getInt(1),
                            cursor.getColumnName(2), cursor.getInt(2));
                }

            } catch (SQLiteException e) {
                Logger5.warn("CollectSupportBundle", "unable to wal_checkpoint db path=%s", e, database.getPath());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        // wrap the addFile call with non-exclusive transaction
        database.beginTransactionNonExclusive();
        try {
            bundle.addFile(dbFile, prefix + dbFile.getName());
        } finally {
            // Ended in finally even if addFile throws. The transaction writes nothing, so ending
            // it without marking success has no effect on data.
            database.endTransaction();
        }
    }

    public final void addDeviceInfo(BundleWriter bundle, String fileName) throws IOException {
        bundle.openText(fileName)
                .append(DeviceInfos.describe(context));
    }

    /**
     * Without a file logger, no logs are added. Otherwise each emitted log file is stored as the
     * prefix plus its name, and stream errors are only logged, so this method declares no
     * IOException.
     */
    public final void addLogs(BundleWriter bundle, String prefix) {
        BriroTixApplication application = BriroTixApplication.getInstance();
        FileLogTarget fileLogger = application.getFileLogger();
        if (fileLogger != null) {
            fileLogger.getLogFiles().subscribe(
                    logFile -> addFileToBundle(bundle, prefix, logFile),
                    e -> logExportError(e));
        }
    }

    /**
     * For the prefix "logs/" and the file app.log, the entry name is logs/app.log.
     */
    public static void addFileToBundle(BundleWriter bundle, String prefix, File file) throws Exception {
        bundle.addFile(file, prefix + file.getName());
    }

    public static void logExportError(Throwable e) throws Exception {
        Logger5.warn("CollectSupportBundle", "exception while exporting logs", e);
    }

    public final void addPreferences(BundleWriter bundle, String prefix) throws IOException {
        for (String name : getPreferenceNames()) {
            addPreferenceFile(bundle, prefix, name);
        }
    }

    public final void addPreferenceFile(BundleWriter bundle, String prefix, String name) throws IOException {
        // Every entry of the named preferences is turned into JSON and stored as UTF-8 under
        // prefix, name and .json, for example prefs/app.json.
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        Map<String, ?> map = preferences.getAll();
        JsonObject jsonObject = Utilities.toJsonObject(map);
        String json = jsonObject.toString();
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        bundle.openBytes(prefix + name + ".json")
                .write(data);
    }

    public final void addAnrTraces(BundleWriter bundle, String fileName) throws IOException {
        File anrFile = new File("/data/anr/traces.txt");
        boolean anrFileExists = anrFile.exists();
        // Added only when the file exists and is readable; otherwise it is skipped without a log.
        if (anrFileExists && anrFile.canRead()) {
            bundle.addFile(anrFile, fileName);
        }
    }

    public final List<SQLiteDatabase> getDatabases() {
        // Order: the sync manager's readable database, then all its databases, then the session
        // database.
        ArrayList<SQLiteDatabase> list = new ArrayList<>();
        list.add(Analytics.getInstance(context).getSyncManager().getReadableDatabase());
        list.addAll(Analytics.getInstance(context).getSyncManager().getAllDatabases());
        list.add(SessionHolder.getInstance(context).getSession().getDatabase());
        return list;
    }

    public final List<File> getScreenshotDirs() {
        ArrayList<File> list = new ArrayList<>();
        // The Screenshots folders under the public Pictures and DCIM directories.
        list.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots"));
        list.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots"));
        return list;
    }

    public final List<String> getPreferenceNames() {
        // Eleven fixed preference file names, each exported by addPreferenceFile.
        return Arrays.asList("app", "analytics", "ads", "dialog", "ApiPrefs", "AccountPrefs",
                "LastUserPrefs", "VideoPrefs", "TipPrefs", "ShareLinkPrefs", "WallpaperPrefs");
    }

    public final void sendBundle(TaskContext taskContext, ArrayList<Uri> attachments, Date date) {
        // Exactly one attachment uses ACTION_SEND with a single stream. Any other count, including
        // zero, uses ACTION_SEND_MULTIPLE with the list.
        boolean multiple = attachments.size() != 1;
        Intent intent = new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        // NEW_TASK is required to start an activity from a non-activity context. The read grant
        // lets the receiving app open the content URIs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(SupportFiles.getZipMimeType());
        if (multiple)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        else
            intent.putExtra(Intent.EXTRA_STREAM, attachments.get(0));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                context.getString(R.string.feedback_email)
        });
        // The subject date uses the pattern from resources and the app locale. The subject also
        // carries the partner name.
        String subjectDate = new SimpleDateFormat(
                context.getString(R.string.feedback_subject_date_format),
                AppLocale.getLocale(context)).format(date);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject,
                subjectDate, Utilities.getPartnerName(context)));

        CharSequence title = context.getText(R.string.feedback_activity_chooser_title);
        CharSequence description = context.getText(R.string.feedback_activity_chooser_description);
        // The chooser shows the title, a blank line, then the description.
        SpannableStringBuilder dialogTitle = new SpannableStringBuilder(title)
                .append("\n\n")
                .append(description);
        try {
            context.startActivity(Intent.createChooser(intent, dialogTitle)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (
                ActivityNotFoundException e) {
            // When no app can handle the intent, a toast is shown instead of failing the run.
            taskContext.getUi().getToasts()
                    .show(R.string.feedback_activity_not_found)
                    .display();
        }
    }


    public final void deleteOldBundles(File directory) {
        File[] bundles = directory.listFiles();
        if (bundles != null) {
            for (File bundle : bundles) {
                // Delete results are only logged; a failed delete leaves the file in place and
                // does not stop the loop.
                boolean deleted = bundle.delete();
                Logger5.debug("CollectSupportBundle", "removed old bundle name=%s deleted=%s",
                        bundle.getName(), deleted);
            }
        }
    }

    private static void handleDatabase(SQLiteDatabase database, SyncContext syncContext) {
        // Only registers the status URI with the sync context; the database is not touched.
        syncContext.addUri(BugReportStatusContract.CONTENT_URI);
    }
}
