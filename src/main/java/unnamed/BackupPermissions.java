package unnamed;

/**
 * Permissions of the backup archive steps. The archive lies in the app's own storage, so reading
 * and writing it needs none.
 */
public final class BackupPermissions {
    public static final String[] REQUIRED = new String[0];
}
