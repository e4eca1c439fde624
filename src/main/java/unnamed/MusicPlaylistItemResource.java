/*
 * Wraps a playlist item database row keyed by the id of the held AlbumItem, with a CachedPlaylist
 * as parent. Both constructors create the SingleChildHolder before storing the child. transform
 * fills a given or new MusicPlaylistItemDb with ids taken from the parent and the child.
 */
package unnamed;

import com.brirotix.essence.MusicPlaylistItemDb;

public class MusicPlaylistItemResource extends KeyedEmitter<Long, MusicPlaylistItemDb>
{
    public final CachedPlaylist parent;
    public final SingleChildHolder<AlbumItem> holder;

    public MusicPlaylistItemResource(final CachedPlaylist parent, final AlbumItem trackState) 
    {
        this.holder = new SingleChildHolder<AlbumItem>(this);
        this.parent = parent;
        this.holder.setChild(trackState);
    }

    public MusicPlaylistItemResource(final CachedPlaylist parent, final AlbumItem trackState, final MusicPlaylistItemDb item)
    {
        super(item);
        this.holder = new SingleChildHolder<AlbumItem>(this);
        this.parent = parent;
        this.holder.setChild(trackState);
    }

    @Override
    public Long key() 
    {
        return this.holder.getChild().getId();
    }

    public AlbumItem getPlaylistState() {
        return this.holder.getChild();
    }

    @Override
    public MusicPlaylistItemDb transform(final MusicPlaylistItemDb item) 
    {
        // A null item gets a new row. Either way, the track id is set from the parent's id and the
        // playlist id from the child's id, overwriting any earlier values.
        final MusicPlaylistItemDb usedItem = (item != null) ? item : new MusicPlaylistItemDb();
        usedItem.setTrackId(this.parent.getId());
        usedItem.setPlaylistId(this.holder.getChild().getId());
        return usedItem;
    }

}
