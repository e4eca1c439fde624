/*
 * Static shortcuts that build the Restore, Set Scheduled Backup and Upload backup entries through
 * NotificationEventFactory.backup, with its return type inferred per method.
 */
package unnamed;

public class BackupMenuItems {
    public static ItemCountCallback restore() {
        return NotificationEventFactory.backup("Restore");
    }

    public static ChainedStep3<ItemCountCallback> setScheduledBackup() {
        return NotificationEventFactory.backup("Set Scheduled Backup");
    }

    public static ItemCountCallback upload() {
        return NotificationEventFactory.backup("Upload");
    }
}
