package unnamed;

import android.content.Context;

import java.util.HashSet;

/**
 * The active user's upload settings (UploadPreferences) as the device folder code changes them:
 * which folders are synced, and the settings to publish as JSON.
 */
public final class SyncPreferences {
    public UploadPreferences preferences;

    public SyncPreferences(UploadPreferences preferences) {
        this.preferences = preferences;
    }

    /** The settings as stored now. */
    public static SyncPreferences getInstance(Context context) {
        return new SyncPreferences(UploadPreferences.loadForDevice(context));
    }

    /** A copy, which the caller may change. */
    public HashSet<Long> getSyncedFolderIds() {
        return new HashSet<>(preferences.getSelectedFolders());
    }

    public void setSyncedFolderIds(HashSet<Long> folderIds) {
        preferences = preferences.setSelectedFolders(folderIds);
    }

    public String getSyncSettings() {
        return preferences.toJson();
    }
}
