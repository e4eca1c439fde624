/*
 * Static shortcuts that build folder-action events through NotificationEventFactory, each with a
 * fixed label; all but permanentlyDeleteFiles dispatch the event at once, through execute or send.
 */
package unnamed;

public class SyncMenuActions {

    /**
     * Returns the event without running it, leaving the caller to chain and run it.
     */
    public static Chainable3<ItemCountCallback> permanentlyDeleteFiles() {
        return NotificationEventFactory.foldersManageStorage("Permanently Delete Files");
    }

    public static void downloadFileToDevice() {
        NotificationEventFactory.foldersManageStorage("Download File To Device").execute();
    }

    public static void makeFolderInvisible() {
        NotificationEventFactory.foldersChangeVisibility("Make Folder Invisible").execute();
    }

    public static void makeFolderVisible() {
        NotificationEventFactory.foldersChangeVisibility("Make Folder Visible").send();
    }

    public static void enableSync(){
        NotificationEventFactory.foldersChangeSync("Enable Sync").send();
    }

    public static void disableSyncKeep(){
        NotificationEventFactory.foldersChangeSync("Disable Sync & Keep").send();
    }

    public static void disableSyncDiscard(){
        NotificationEventFactory.foldersChangeSync("Disable Sync & Discard").send();
    }

}
