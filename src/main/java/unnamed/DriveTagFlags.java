package unnamed;

/**
 * The flags of a drive's auto-add tag row (DriveTagTable.flagsColumn): bit 1 means the user wants
 * the tag, bit 2 that the server's auto-add rule holds it. A row with both is in step; SyncAutoAddRules
 * adds the tags that have only bit 1 and removes those that have only bit 2.
 */
public final class DriveTagFlags {
    public static final int WANTED = 1;
    public static final int ON_SERVER = 2;

    private DriveTagFlags() {
    }

    /** The server's rule holds the tag. */
    public static boolean isAutoAdded(int flags) {
        return (flags & ON_SERVER) != 0;
    }

    /** An unsynced tag that is to be added to the server's rule (else it is to be removed). */
    public static boolean isAdded(int flags) {
        return (flags & WANTED) != 0;
    }
}
