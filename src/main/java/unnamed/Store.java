package unnamed;

import android.content.Context;

/**
 * The cloud availability preferences of CloudAvailabilityChecker: the last known availability
 * (-1 unknown, 0 no cloud, 1 cloud), when it was last checked and how many checks failed to
 * connect.
 */
public final class Store extends VersionedPreferences {
    private static final String AVAILABILITY = "availability";
    private static final String LAST_CHECK_TIME = "lastCheckTime";
    private static final String CONNECTION_ERRORS = "connectionErrors";

    public Store(Context context) {
        super(context, "cloud", 1);
    }

    public int getAvailability(int defaultValue) {
        return getPreferences().getInt(AVAILABILITY, defaultValue);
    }

    public void setAvailability(int value) {
        edit(editor -> editor.putInt(AVAILABILITY, value));
    }

    public long getLastCheckTime() {
        return getPreferences().getLong(LAST_CHECK_TIME, 0L);
    }

    public void setLastCheckTime(long value) {
        edit(editor -> editor.putLong(LAST_CHECK_TIME, value));
    }

    public void onConnectionError() {
        edit(editor -> editor.putInt(CONNECTION_ERRORS, getPreferences().getInt(CONNECTION_ERRORS, 0) + 1));
    }
}
