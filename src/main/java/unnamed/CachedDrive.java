package unnamed;

/**
 * The stored copy of one drive row, loaded so that a sync writes only the columns that changed.
 * touched is set when the server still lists the drive; drives left untouched, or marked deleted,
 * are removed after the pass.
 */
public final class CachedDrive {
    public long id;
    public long cloudId;
    public boolean syncInfo;
    public long ownerId;
    public String name;
    /** True while a local rename waits to be sent. */
    public boolean syncName;
    public long createdOn;
    public int totalCount;
    public int photoCount;
    public int videoCount;
    public int sortType;
    public int columnsCount;
    public String coverMediumUrl;
    public String coverLargeUrl;
    public String inviteKey;
    public boolean itemsLoaded;
    public int unseenComments;
    public int unseenItems;
    public int locallyViewedItems;
    public int locallyViewedComments;
    public Long defaultStyleId;
    public Long defaultTextCardStyleId;
    public Long defaultPageStyleId;
    public int flags;
    public Long coverItemId;
    public byte[] coverBlob;
    public boolean touched;
    public boolean deleted;
}
