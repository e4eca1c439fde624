/*
 * Holds one playlist entry backed by a MusicPlayerPlaylistItemDb row. The child AlbumItem's id
 * serves both as the key and as the track id. order and enabled are changed through setters that
 * mark the model dirty, and transform writes them back to the row.
 */
package unnamed;

import com.brirotix.essence.MusicPlayerPlaylistItemDb;

public class PlaylistItemModel extends KeyedEmitter<Long, MusicPlayerPlaylistItemDb> {
    public final SingleChildHolder<AlbumItem> playlistRef = new SingleChildHolder<>(this);
    public boolean enabled;
    public int order;

    public PlaylistItemModel(AlbumItem playlist) {
        playlistRef.setChild(playlist);
    }

    public PlaylistItemModel(AlbumItem album, MusicPlayerPlaylistItemDb item) {
        // Starts from the stored row's position and selection; the other constructor leaves order
        // at 0 and enabled false.
        super(item);
        playlistRef.setChild(album);
        enabled = item.isSelected();
        order = item.getPosition();
    }

    @Override
    public Long key() {
        return playlistRef.getChild().getId();
    }

    public AlbumItem getPlaylist() {
        return playlistRef.getChild();
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public MusicPlayerPlaylistItemDb transform(MusicPlayerPlaylistItemDb audioPlaylistItemDb) {
        if (audioPlaylistItemDb == null) {
            // A null row means none exists yet, so one is created and then filled.
            audioPlaylistItemDb = new MusicPlayerPlaylistItemDb();
        }

        audioPlaylistItemDb.setTrackId(playlistRef.getChild().getId());
        audioPlaylistItemDb.setPosition(order);
        audioPlaylistItemDb.setSelected(enabled);
        return audioPlaylistItemDb;
    }

    public void setOrder(int order) {
        this.order = order;
        markDirty();
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
        markDirty();
    }
}
