/*
 * An immutable copy of a media record's id, cloud id, media store id and state. The boxed fields
 * may be null for "unknown", and new snapshots are built by merging or by dropping fields.
 */
package unnamed;

public final class MediaItemSnapshot
{
    public final long id;
    public final Long cloudId;
    public final Long mediaStoreId;
    public final Integer state;

    public MediaItemSnapshot(MediaItemRecord2 record)
    {
        this.id = record.getId();
        this.cloudId = record.getCloudId();
        this.mediaStoreId = record.getMediaStoreId();
        this.state = record.getState();
    }

    public MediaItemSnapshot(long id, Long cloudId, Long mediaStoreId, Integer state)
    {
        this.id = id;
        this.cloudId = cloudId;
        this.mediaStoreId = mediaStoreId;
        this.state = state;
    }


    public Long getCloudId()
    {
        return cloudId;
    }

    public long getId()
    {
        return id;
    }

    public Long getMediaStoreId()
    {
        return mediaStoreId;
    }

    public Integer getState()
    {
        return state;
    }

    /**
     * Keeps this id and each of this snapshot's non-null fields, taking the others from item. For
     * example, cloudId 5 and state null merged with state 2 give cloudId 5 and state 2.
     */
    public MediaItemSnapshot mergeWith(MediaItemSnapshot item)
    {
        return new MediaItemSnapshot(
                id,
                (cloudId != null) ? cloudId : item.cloudId,
                (mediaStoreId != null) ? mediaStoreId : item.mediaStoreId,
                (state != null) ? state : item.state
        );
    }

    /**
     * Keeps the id and cloud id and sets the media store id and state to null.
     */
    public MediaItemSnapshot withoutLocalIds()
    {
        return new MediaItemSnapshot(id, cloudId, null, null);
    }

    @Override
    public String toString()
    {
        return "MediaItem{" +
                "id=" + id +
                " cloudId=" + cloudId +
                " mediaStoreId=" + mediaStoreId +
                " state=" + state +
                '}';
    }
}
