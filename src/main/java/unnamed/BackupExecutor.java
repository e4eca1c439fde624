package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.brirotix.backup.BackupMetadata;
import com.brirotix.backup.BackupWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backs up the device's data that the settings name (contacts, call log, SMS) into one zip archive
 * (BackupWriter), with its metadata.json, and uploads it to /mobileData, where ProgressReporter's
 * restore downloads it from, telling the backup screens of its progress and notifying what was
 * backed up.
 * One backup runs at a time; with checkNetwork set, none starts without a network connection.
 */
public final class BackupExecutor implements ChallengeAction {

    private static final String TAG = "BackupDeviceDataTask";
    public static final AtomicBoolean running = new AtomicBoolean();

    public final BackupSettings settings;
    public boolean successful;

    public BackupExecutor(BackupSettings settings) {
        this.settings = settings;
    }

    public static boolean isRunning() {
        return running.get();
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public SyncResult run(TaskContext context) {
        execute(context);
        return SyncResult.Ok;
    }

    public void execute(TaskContext context) {
        successful = false;
        if (settings.isCheckNetwork() && !isConnected(context.getContext())) {
            Logger5.info(TAG, "no network, backup skipped");
            return;
        }
        if (!running.compareAndSet(false, true)) {
            return;
        }
        File file = new File(context.getDataDirectory(), "backup.zip");
        BackupMetadata.Builder metadata = new BackupMetadata.Builder().setDeviceName(Build.MODEL);
        Reporter.showProgress(context.getContext());
        try {
            file.getParentFile().mkdirs();
            writeArchive(context.getContext(), file, metadata);
            ApiResponse response = context.send(context.request("/mobileData")
                    .post(RequestBody.create(ContentType.parse("application/zip"), Files.readAllBytes(file.toPath())))
                    .build());
            successful = response.code() == 200 || response.code() == 201;
            if (successful) {
                BackupNotifications.showBackupNotification(context.getContext(), metadata.getContactsCount() != 0,
                        metadata.getSmsCount() != 0, metadata.getCallsCount() != 0);
            } else {
                Logger5.warn(TAG, "upload refused: %s", response.code());
            }
        } catch (IOException e) {
            Logger5.warn(TAG, "backup failed", e);
        } finally {
            file.delete();
            running.set(false);
            Reporter.showProgress(context.getContext());
        }
    }

    public final void writeArchive(Context context, File file, BackupMetadata.Builder metadata) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            BackupOutput output = new BackupOutput() {
                @Override
                public OutputStream openStream(String name) throws IOException {
                    zip.putNextEntry(new ZipEntry(name));
                    // Closing the entry's stream ends the entry, not the archive.
                    return new FilterOutputStream(zip) {
                        @Override
                        public void write(byte[] b, int off, int len) throws IOException {
                            zip.write(b, off, len);
                        }

                        @Override
                        public void close() throws IOException {
                            flush();
                            zip.closeEntry();
                        }
                    };
                }

                @Override
                public Writer openWriter(String name) throws IOException {
                    return new OutputStreamWriter(openStream(name), StandardCharsets.UTF_8);
                }
            };
            BackupWriter writer = new BackupWriter(context, output, metadata, file.getName());
            if (settings.isBackupContacts()) writer.writeContacts();
            if (settings.isBackupCalls()) writer.writeCalls();
            if (settings.isBackupSms()) writer.writeSms();
            // The backup's header, which the server lists with the backup (BackupEntry.metadata).
            try (Writer header = output.openWriter("metadata.json")) {
                header.write(JsonHelper.toJson(metadata.build()));
            }
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
