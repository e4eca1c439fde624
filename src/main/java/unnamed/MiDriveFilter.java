package unnamed;

/**
 * Which drives the drive list shows: all of them, those that the user created (owner id -1), or
 * those shared with the user by others.
 */
public enum MiDriveFilter {
    ALL,
    CREATED_BY_ME,
    SHARED_WITH_ME
}
