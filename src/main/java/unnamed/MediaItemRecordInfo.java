package unnamed;

/**
 * A media item record's id, name, description, size (null when unknown) and thumbnail.
 */
public interface MediaItemRecordInfo {
    long getId();

    String getName();

    String getDescription();

    Long getSize();

    byte[] getThumbnail();
}
