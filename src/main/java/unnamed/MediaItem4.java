/*
 * Read-only accessors for a media entry's ids, name, type, size, rotation, date, bucket and
 * duration.
 */
package unnamed;

public interface MediaItem4 extends Identifiable {

    Long getBucketId();

    long getDateModified();

    int getRotation();

    Long getDuration();

    String getDisplayName();

    long getId();

    String getMimeType();

    long getSize();
}
