/*
 * Plain mutable holder for sync flags, last sync time, two recent-upload maps and upload
 * preferences.
 */
package unnamed;

public class PendingSyncState {
    public boolean enabled;
    public boolean paused;
    public boolean synced;
    public boolean dirty;
    public boolean active;
    public long lastSyncTime;
    public ItemMap<RecentUpload> primaryItems;
    public ItemMap<RecentUpload> secondaryItems;
    public UploadPreferences settings;
}
