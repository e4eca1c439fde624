package unnamed;

/**
 * A place that media were taken at, as MediaGroup.fromLocation reads it.
 */
public interface LocationEntry {
    long getId();

    long getCollectionId();

    String getLocation();

    int getPhotoCount();

    int getVideoCount();

    long getDateTaken();
}
