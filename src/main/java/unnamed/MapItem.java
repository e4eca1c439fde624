package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place tag: a tag with its level in the place hierarchy (country, city, ...) and where it lies
 * on the map.
 */
public class MapItem extends AlbumItem2 {
    public final int level;
    public final double latitude;
    public final double longitude;
    /** The place's photos and videos, as the map's loader counts them. */
    public int photoCount;
    public int videoCount;

    public MapItem(long id, String name, int count, long previewItemId, int level, double latitude, double longitude) {
        super(id, name, count, previewItemId);
        this.level = level;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLevel() {
        return level;
    }

    /** Where the place stands in the list of places: its level in the hierarchy. */
    public int getListPosition() {
        return level;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    public String getLabel() {
        return name;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
