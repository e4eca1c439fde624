/*
 * Value type for a tag with an id, a name and normalized name, an item count, three cover URLs and
 * optional coordinates. Instances come from a database cursor read in PROJECTION order, from a
 * Bundle through BundleConverter, or from the create factories. toBundle writes the Bundle form
 * back, and the static getters and setters are what the converter uses to reach the fields.
 * Equality accepts either a matching id or a matching name and coordinates, which forces a
 * constant hash code.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;

import java.util.Locale;

public class Tag {
    /**
     * Column order here must match the fixed indices 0 to 8 read in fromCursor.
     */
    public static final String[] PROJECTION = {"tag_id", "tag_name", "tag_normalized_name", "tag_items_count", "tag_cover_small_url", "tag_cover_medium_url", "tag_cover_large_url", "tag_latitude", "tag_longitude"};
    public Long id;
    public int itemsCount;
    public Double latitude;
    public Double longitude;
    public String largeCover;
    public String mediumCover;
    public String smallCover;
    public String name;
    public String normalizedName;

    /**
     * Stores each field under its own name as the Bundle key.
     */
    public static class BundleConverter {
        /**
         * Keys absent from the bundle read as 0 for id and itemsCount and null for strings; the
         * coordinates stay null unless their keys are present.
         */
        public static Tag readTag(Bundle bundle) {
            Tag tag = new Tag();
            setId(tag, Long.valueOf(bundle.getLong("id")));
            setName(tag, bundle.getString("name"));
            setNormalizedName(tag, bundle.getString("normalizedName"));
            setItemsCount(tag, bundle.getInt("itemsCount"));
            setSmallCover(tag, bundle.getString("smallCover"));
            setMediumCover(tag, bundle.getString("mediumCover"));
            setLargeCover(tag, bundle.getString("largeCover"));
            // A present key yields its double even when it is 0.0, so 0.0 stays distinct from
            // unset.
            setLatitude(tag, bundle.containsKey("latitude") ? Double.valueOf(bundle.getDouble("latitude")) : null);
            setLongitude(tag, bundle.containsKey("longitude") ? Double.valueOf(bundle.getDouble("longitude")) : null);
            return tag;
        }

        public static Bundle writeTag(Tag tag) {
            Bundle bundle = new Bundle();
            // The id is unboxed here, so it must be non-null; null coordinates are left out rather
            // than written, which readTag turns back into null.
            bundle.putLong("id", getId(tag));
            bundle.putString("name", getName(tag));
            bundle.putString("normalizedName", getNormalizedName(tag));
            bundle.putInt("itemsCount", getItemsCount(tag));
            bundle.putString("smallCover", getSmallCover(tag));
            bundle.putString("mediumCover", getMediumCover(tag));
            bundle.putString("largeCover", getLargeCover(tag));
            if (getLatitude(tag) != null) {
                bundle.putDouble("latitude", getLatitude(tag).doubleValue());
            }
            if (getLongitude(tag) != null) {
                bundle.putDouble("longitude", getLongitude(tag).doubleValue());
            }
            return bundle;
        }

        /**
         * fromBundle and toBundle only delegate to readTag and writeTag.
         */
        public static Tag fromBundle(Bundle bundle) {
            return readTag(bundle);
        }

        public static Bundle toBundle(Tag tag) {
            return writeTag(tag);
        }
    }

    /**
     * Unboxes a nullable Double, returning the default for null.
     */
    public static double valueOrDefault(Double value, double defaultValue) {
        return value != null ? value.doubleValue() : defaultValue;
    }

    public static Long getId(Tag tag) {
        return tag.id;
    }

    public static int getItemsCount(Tag tag) {
        return tag.itemsCount;
    }

    public static String getLargeCover(Tag tag) {
        return tag.largeCover;
    }

    public static Double getLatitude(Tag tag) {
        return tag.latitude;
    }

    public static Double getLongitude(Tag tag) {
        return tag.longitude;
    }

    public static String getMediumCover(Tag tag) {
        return tag.mediumCover;
    }

    public static String getName(Tag tag) {
        return tag.name;
    }

    public static String getNormalizedName(Tag tag) {
        return tag.normalizedName;
    }

    public static String getSmallCover(Tag tag) {
        return tag.smallCover;
    }

    public static void setId(Tag tag, Long id) {
        tag.id = id;
    }

    public static void setItemsCount(Tag tag, int itemsCount) {
        tag.itemsCount = itemsCount;
    }

    public static void setLargeCover(Tag tag, String largeCover) {
        tag.largeCover = largeCover;
    }

    public static void setLatitude(Tag tag, Double latitude) {
        tag.latitude = latitude;
    }

    public static void setLongitude(Tag tag, Double longitude) {
        tag.longitude = longitude;
    }

    public static void setMediumCover(Tag tag, String mediumCover) {
        tag.mediumCover = mediumCover;
    }

    public static void setName(Tag tag, String name) {
        tag.name = name;
    }

    public static void setNormalizedName(Tag tag, String normalizedName) {
        tag.normalizedName = normalizedName;
    }

    public static void setSmallCover(Tag tag, String smallCover) {
        tag.smallCover = smallCover;
    }

    /**
     * Same as createWithCoordinates with both coordinates null; neither factory sets itemsCount,
     * which stays 0.
     */
    public static Tag create(Long id, String name, String normalizedName, String smallCover, String mediumCover, String largeCover) {
        return createWithCoordinates(id, name, normalizedName, smallCover, mediumCover, largeCover, null, null);
    }

    public static Tag createWithCoordinates(Long id, String name, String normalizedName, String smallCover, String mediumCover, String largeCover, Double latitude, Double longitude) {
        Tag tag = new Tag();
        tag.id = id;
        tag.name = name;
        tag.normalizedName = normalizedName;
        tag.smallCover = smallCover;
        tag.mediumCover = mediumCover;
        tag.largeCover = largeCover;
        tag.latitude = latitude;
        tag.longitude = longitude;
        return tag;
    }

    public static Tag fromBundle(Bundle bundle) {
        return BundleConverter.fromBundle(bundle);
    }

    /**
     * Reads by position, so the cursor's columns must follow PROJECTION's order.
     */
    public static Tag fromCursor(Cursor cursor) {
        Tag tag = new Tag();
        setId(tag, Long.valueOf(cursor.getLong(0)));
        setName(tag, cursor.getString(1));
        setNormalizedName(tag, cursor.getString(2));
        setItemsCount(tag, cursor.getInt(3));
        setSmallCover(tag, cursor.getString(4));
        setMediumCover(tag, cursor.getString(5));
        setLargeCover(tag, cursor.getString(6));
        // Null coordinate columns become null rather than 0.0, so hasCoordinates stays false.
        setLatitude(tag, !cursor.isNull(7) ? Double.valueOf(cursor.getDouble(7)) : null);
        setLongitude(tag, !cursor.isNull(8) ? Double.valueOf(cursor.getDouble(8)) : null);
        return tag;
    }

    public Long getIdValue() {
        return this.id;
    }

    /**
     * Missing coordinates read as NaN, and NaN never equals anything under ==, not even NaN.
     */
    public double getLatitudeValue() {
        return valueOrDefault(this.latitude, Double.NaN);
    }

    public double getLongitudeValue() {
        return valueOrDefault(this.longitude, Double.NaN);
    }

    public String getNameValue() {
        return this.name;
    }

    public String getNormalizedNameValue() {
        return this.normalizedName;
    }

    public boolean hasMediumCover() {
        return !StringUtils.isEmpty(this.mediumCover);
    }

    public Bundle toBundle() {
        return BundleConverter.toBundle(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && (obj instanceof Tag)) {
            Tag tag = (Tag) obj;
            // Tags are equal when their ids match; both ids are unboxed, so neither may be null.
            if (getIdValue().longValue() == tag.getIdValue().longValue()) {
                return true;
            }
            // Otherwise both need coordinates, exactly equal latitude and longitude and names
            // equal by StringUtils.equal: ids 1 and 2, both named "Paris" at (48.85, 2.35), are
            // equal.
            if (hasCoordinates() && tag.hasCoordinates() && getLatitudeValue() == tag.getLatitudeValue() && getLongitudeValue() == tag.getLongitudeValue() && StringUtils.equal(this.name, tag.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // All tags share one hash, because tags with different ids can still be equal by name and
        // coordinates, and such a tag can in turn equal another by id.
        return 0;
    }

    /**
     * Both coordinates must be set; one alone counts as none.
     */
    public boolean hasCoordinates() {
        return (this.latitude == null || this.longitude == null) ? false : true;
    }

    public int getItemsCountValue() {
        return this.itemsCount;
    }

    @Override
    public String toString() {
        // Locale.US keeps number formatting the same on every device locale.
        return String.format(Locale.US, "id: %d, name/normalized: [%s, %s], items num: %d", getIdValue(), getNameValue(), getNormalizedNameValue(), Integer.valueOf(getItemsCountValue()));
    }
}
