/*
 * Declares getters for a media item's size, type, rotation, capture date, id and location.
 */
package unnamed;

public interface MediaItem6 extends Identifiable {
    long getSize();

    int getMediaType();

    int getRotation();

    long getDateTaken();

    long getId();

    String getLocation();
}
