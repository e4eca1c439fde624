package unnamed;

/**
 * A media item of a drive as read from its row.
 */
public interface DriveItem2 {
    long getDateModified();

    String getMimeType();

    String getDisplayName();

    long getSizeBytes();

    int getOrientation();

    int getWidth();

    int getHeight();

    /**
     * Null for items that have no duration, such as photos.
     */
    Long getDuration();

    long getId();

    long getCloudId();

    String getName();

    String getDescription();

    boolean isFavorite();

    byte[] getThumbnail();

    int getRotation();

    int getFlags();
}
