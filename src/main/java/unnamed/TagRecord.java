package unnamed;

/**
 * One row of the tags table as the tag sync reads it into its cache. touched marks the tags that
 * the current sync has written; the others are deleted when it ends.
 */
public class TagRecord {
    public long tagId;
    /** Null for a tag that is not in the cloud yet. */
    public Long cloudId;
    public String name;
    public boolean syncName;
    public String normalizedName;
    public int hierarchyLevel;
    public int type;
    /** NaN when the tag has no place. */
    public double latitude = Double.NaN;
    public double longitude = Double.NaN;
    public String coverSmallUrl;
    public String coverMediumUrl;
    public String coverLargeUrl;
    public int state;
    public int itemCount;
    public int cloudItemCount;
    public int createdBy;
    public boolean touched;
}
