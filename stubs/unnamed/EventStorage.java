package unnamed;

import android.content.Context;

import com.amplitude.android.sessionreplay.SessionReplay;

/**
 * Stands in for the session replay SDK's event store, which the first commit does not have: the
 * replay's events are appended (packed by the replay's packFn) to numbered files of the current
 * session, a new file is begun on each flush (g), and the daily upload count is read from the
 * preferences.
 */
public final class EventStorage extends PersistentStorage implements Storage {
    public static final String BANDWIDTH_KEY = "bandwidth-usage";

    public final SessionReplay options;
    public final String sequenceKey;
    public int sequence;

    public EventStorage(SessionReplay options, Context context, AnalyticsLogger logger) {
        super(context, logger);
        this.options = options;
        this.sequenceKey = "sequence";
        String stored = getString(sequenceKey);
        int restored = 0;
        if (stored != null) {
            try {
                restored = Integer.parseInt(stored);
            } catch (NumberFormatException ignored) {
                restored = 0;
            }
        }
        this.sequence = restored;
    }

    /** Closes the current file: the next event begins a new one, and an empty old one is deleted. */
    public final void g() {
        createNewFileUri();
    }

    /** The event files kept, oldest first. */
    public final java.util.List<java.io.File> eventFiles() {
        java.io.File[] files = directory.listFiles();
        java.util.List<java.io.File> result = new java.util.ArrayList<>();
        if (files != null) {
            for (java.io.File file : files) {
                if (file.isFile() && file.getName().startsWith(storageKey + "-")) {
                    result.add(file);
                }
            }
        }
        result.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return result;
    }

    /** The day's upload record, "yyyy-MM-dd|bytes", or null. */
    @Override
    public String read() {
        return getString(BANDWIDTH_KEY);
    }
}
