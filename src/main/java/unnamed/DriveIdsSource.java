package unnamed;

/**
 * The request of TextCardRemover: the ids of the drive items whose text cards go.
 */
public interface DriveIdsSource {
    long[] getDriveIds();
}
