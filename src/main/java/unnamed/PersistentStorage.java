package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import android.content.Context;
import android.content.SharedPreferences;

import com.amplitude.android.sessionreplay.Diagnostics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class PersistentStorage implements ReplayStorage {
    private static final String CURRENT_FILE_KEY = "persistent-storage-current-file-uri";
    private static final long DEFAULT_MAX_FILE_SIZE_BYTES = 9437184;
    private static final String SEPARATOR = "\u0000";
    public final Context context;
    public final File directory;
    public final String delimiter;
    public final AnalyticsLogger logger;
    public final long maxFileSize;
    public final SharedPreferences prefs;
    public final String storageKey;
    public final String storagePrefix;

    public PersistentStorage(Context context, AnalyticsLogger logger) {
        this(context, DEFAULT_MAX_FILE_SIZE_BYTES, SEPARATOR, logger);
    }

    public final String getUploadHistory() {
        Intrinsics.checkNotNullParameter("upload-history", "key");
        return this.prefs.getString("upload-history", null);
    }

    public final void writeEvents(Object data) {
        Intrinsics.checkNotNullParameter(data, "data");
        List<?> iterable = CollectionsKt.listOf(data);
        Intrinsics.checkNotNullParameter(iterable, "data");
        String fileUri = getString(CURRENT_FILE_KEY);
        if (fileUri == null) {
            fileUri = createNewFileUri();
        }
        try {
            ArrayList strings = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator<?> iterator = iterable.iterator();
            long total = 0L;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Only replay events can be serialized; anything else is rejected as null
                String string = next instanceof MessageEnvelope
                        ? (String) ((EventStorage) this).options.packFn.invoke((MessageEnvelope) next) : null;
                if (string == null) {
                    AnalyticsLogger logger = this.logger;
                    logger.getClass();
                    Intrinsics.checkNotNullParameter("Failed to serialize data", "message");
                    Logger4 logger2 = logger.logger;
                    if (logger2 != null) {
                        logger2.error("Failed to serialize data");
                    }
                } else {
                    if (string.contains(this.delimiter)) {
                        AnalyticsLogger logger3 = this.logger;
                        logger3.getClass();
                        Intrinsics.checkNotNullParameter("Data contains delimiter, rejecting data", "message");
                        Logger4 logger4 = logger3.logger;
                        if (logger4 != null) {
                            logger4.error("Data contains delimiter, rejecting data");
                        }
                        Diagnostics.INSTANCE.trackError("DelimiterInData", "PersistentStorage");
                        string = null;
                    } else {
                        long length = StringUtilsKt.utf8Length(string);
                        total += length;
                        this.logger.log(new DataSizeMessage(length));
                    }
                }
                strings.add(string);
            }
            String events = CollectionsKt.joinToString(CollectionsKt.filterNotNull(strings), this.delimiter, "", this.delimiter, -1, "...", null);
            ValueHolder2 ref = new ValueHolder2();
            ref.value = new File(this.directory, fileUri);
            if (((File) ref.value).length() + total > this.maxFileSize) {
                String string2 = createNewFileUri();
                ref.value = new File(this.directory, string2);
            }
            File file = (File) ref.value;
            Intrinsics.checkNotNullParameter(file, "<this>");
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            try {
                FilesKt.appendText((File) ref.value, events, Charsets.UTF_8);
                this.logger.log(new FileWriteLogMessage(ref));
            } catch (Throwable throwable) {
                Diagnostics.INSTANCE.trackError(throwable, "PersistentStorage");
                this.logger.logError(new WriteFailedMessage(throwable));
            }
            
        } catch (Throwable throwable2) {
            this.logger.logError(new FileWriteErrorMessage(throwable2));
        }
    }

    public final void putValue(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(key, value).apply();
    }

    public final boolean deleteFile(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        File file = new File(this.directory, uri);
        if (!file.exists()) {
            this.logger.logError(new MissingDataMessage(uri));
            return false;
        }
        return file.delete();
    }

    public final File getStorageDir() {
        File sessionReplayDir = this.context.getDir(this.storagePrefix, 0);
        Intrinsics.checkNotNullExpressionValue(sessionReplayDir, "getDir(...)");
        return sessionReplayDir;
    }

    public final String getString(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(key, "key");
        return this.prefs.getString(key, null);
    }

    public final String createNewFileUri() {
        String oldFile = getString(CURRENT_FILE_KEY);
        EventStorage storage = (EventStorage) this;
        String newFile = storage.storageKey + '-' + storage.options.sessionId + '-' + storage.sequence;
        int i = storage.sequence + 1;
        storage.sequence = i;
        storage.putValue(storage.sequenceKey, String.valueOf(i));
        Intrinsics.checkNotNullParameter(CURRENT_FILE_KEY, "key");
        Intrinsics.checkNotNullParameter(newFile, "value");
        this.prefs.edit().putString(CURRENT_FILE_KEY, newFile).apply();

        if (oldFile != null) {
            ArrayList oldFiles = readFileLines(oldFile);
            if (oldFiles == null || oldFiles.isEmpty()) {
                deleteFile(oldFile);
            }
        }
        return newFile;
    }

    public final ArrayList readFileLines(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(uri, "uri");
        File file = new File(this.directory, uri);
        String string = null;
        if (!file.exists()) {
            this.logger.logError(new FileMissingMessage(uri));
        } else {
            string = FilesKt.readText(file, Charsets.UTF_8);
        }
        if (string == null) {
            return null;
        }
        Iterable iterable = java.util.Arrays.asList(string.split(java.util.regex.Pattern.quote(this.delimiter)));
        ArrayList list = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return list;
            }
            Object next = iterator.next();
            String it = (String) next;
            if (it.length() > 0) {
                list.add(next);
            }
        }
    }

    public PersistentStorage(Context context, long maxFileSize,
                             String delimiter, AnalyticsLogger logger) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("amplitude-session-replay", "storagePrefix");
        Intrinsics.checkNotNullParameter("replay-sequence", "storageKey");
        Intrinsics.checkNotNullParameter(delimiter, "delimiter");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.context = context;
        this.storagePrefix = "amplitude-session-replay";
        this.storageKey = "replay-sequence";
        this.maxFileSize = maxFileSize;
        this.delimiter = delimiter;
        this.logger = logger;
        SharedPreferences sessionReplayPreferences = context.getSharedPreferences("amplitude-session-replay-replay-sequence", 0);
        Intrinsics.checkNotNullExpressionValue(sessionReplayPreferences, "getSharedPreferences(...)");
        this.prefs = sessionReplayPreferences;
        this.directory = getStorageDir();
    }
}
