package unnamed;

/**
 * A loader of the drive list whose rows the drive filter narrows; setting a filter reloads it.
 */
public interface DriveListLoader {
    void setFilter(MiDriveFilter filter);
}
