package unnamed;

/**
 * A drive as MediaItem7.fromDriveItem reads it.
 */
public interface DriveEntry {
    long getId();

    long getCollectionId();

    /**
     * Null when the drive has no owner.
     */
    Long getOwnerId();

    String getName();

    int getTotalCount();

    String getInviteKey();

    String getCoverMediumUrl();

    String getCoverLargeUrl();

    int getPhotoCount();

    int getVideoCount();

    int getUnseenComments();

    int getUnseenItems();

    boolean isItemsLoaded();

    long getUpdatedAt();

    byte[] getExtraData();
}
