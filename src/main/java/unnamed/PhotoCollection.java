/*
 * Holds one photo collection as read from JSON, with cover URLs, pages, media items, item counts,
 * contributors and unseen-activity counts. The two dates are converted by ISODateAdapter from date
 * text into longs. getCoverRect turns the two cover corner arrays into a BoundsRect.
 */
package unnamed;

import com.google.gson.annotations.JsonAdapter;
import com.brirotix.serverapi.json.ISODateAdapter;
import com.brirotix.util.proguard.KeepFields;

import java.util.List;

public class PhotoCollection implements KeepFields, ApiModel {
    public Boolean collectionHidden;
    public CoverImageUrls coverImages;
    /**
     * Cover corner point; getCoverRect reads index 0 and 1 only, and ignores any further entries.
     */
    public int coverLowerRight[];
    public int coverUpperLeft[];
    public String description;
    public int end;
    public ExtendedInfo extended;
    public String label;
    /**
     * Boxed fields such as these stay null when the JSON omits them, unlike the int fields, which
     * default to zero.
     */
    public Long defaultStyleId;
    public Long defaultTextCardStyleId;
    public Long defaultPageStyleId;
    public List<PageData> pages;
    public String collectionType;
    public int totalComments;
    public int photoCount;
    public int videoCount;
    public int totalCount;
    public List<MediaItem5> mediaItems;
    public long accountId;
    public long collectionId;
    public Long collectionItemId;
    public int columnsCount;
    @JsonAdapter(ISODateAdapter.class)
    public long displayDate;
    @JsonAdapter(ISODateAdapter.class)
    public long createdDate;
    public Long coverItemId;
    public String sortType;
    public String localPath;
    public int start;

    public List<FamilyMember> contributors;
    public MediaItem5.ImageUrls coverImage;

    /**
     * Returns null when either corner array is missing or has fewer than two entries, so callers
     * must handle null; for example upper-left {10, 20} and lower-right {110, 220} give
     * BoundsRect(10, 20, 110, 220).
     */
    public BoundsRect getCoverRect() {
        int[] x = coverUpperLeft;
        int[] y = coverLowerRight;
        if (x == null || y == null
                || x.length < 2|| y.length < 2) {
            return null;
        } else {
            return new BoundsRect(x[0], x[1], y[0], y[1]);
        }
    }

    /**
     * Cover image URLs in different sizes.
     */
    public static class CoverImageUrls implements KeepFields, ApiModel {
        public String small;
        public String medium;
        public String large;
    }

    public static class UnseenCounts implements KeepFields, ApiModel {
        public int comments;
        public int files;
    }

    /**
     * Nests the unseen comment and file counts one level below the collection.
     */
    public static class ExtendedInfo implements KeepFields, ApiModel {
        public UnseenCounts unseen;
    }
}
