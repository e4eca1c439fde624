package unnamed;

import com.brirotix.essence.MusicPlayerPlaylistDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player's queue. items keeps the tracks in the order they were queued; ordered is the play
 * order (the same, or shuffled), and each item's order is its index there. position indexes
 * ordered; past either end there is no current track.
 */
public class PlaylistQueue extends RefCountedValue<MusicPlayerPlaylistDb> {
    public final KeyedLifecycleList<Long, PlaylistItemModel> items = new KeyedLifecycleList<>(this);
    public final ArrayList<PlaylistItemModel> ordered = new ArrayList<>();
    public PlaylistItemModel current;
    public int position;
    public boolean shuffled;
    public boolean singleArtist;
    public String sourceArtist;
    public String sourceAlbum;
    /** The id of the playlist that was queued, or Long.MIN_VALUE when the queue came from elsewhere. */
    public long playlistId = Long.MIN_VALUE;

    public PlaylistQueue() {
    }

    public PlaylistQueue(MusicPlayerPlaylistDb db) {
        super(db);
        this.shuffled = db.isShuffled();
        this.singleArtist = db.isSingleArtist();
    }

    public boolean isEmpty() {
        return ordered.isEmpty();
    }

    public boolean isShuffled() {
        return shuffled;
    }

    public AlbumItem getCurrent() {
        return current != null ? current.getPlaylist() : null;
    }

    public int getCurrentIndex() {
        return position;
    }

    public List<PlaylistItemModel> getItems() {
        return ordered;
    }

    public List<PlaylistItemModel> getTracks() {
        return ordered;
    }

    /** The artist whose tracks were queued, or null. */
    public String getArtistName() {
        return sourceArtist;
    }

    /** The album that was queued, or null. */
    public String getAlbumName() {
        return sourceAlbum;
    }

    public long getId() {
        return playlistId;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public int indexOf(AlbumItem track) {
        for (int i = 0; i < ordered.size(); i++) {
            if (ordered.get(i).getPlaylist() == track) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A position past either end wraps around, as the player's pager shows the first track after the last and the last
     * before the first (MusicPlayerPagerAdapter), and a swipe there selects that page's index.
     */
    public void selectPosition(int index) {
        index = ordered.isEmpty() ? index : Math.floorMod(index, ordered.size());
        PlaylistItemModel next = index >= 0 && index < ordered.size() ? ordered.get(index) : null;
        if (current != null && current != next) {
            current.setEnabled(false);
        }
        current = next;
        position = index;
        if (next != null) {
            next.setEnabled(true);
        }
    }

    /**
     * Queues the tracks, starting at track (the first one when it is null). Shuffled, the start
     * track plays first and the rest follow in random order.
     */
    public void setTracks(List<AlbumItem> tracks, AlbumItem track, boolean shuffle, boolean singleArtist) {
        items.clearAll();
        ordered.clear();
        current = null;
        for (AlbumItem item : tracks) {
            items.add(new PlaylistItemModel(item));
        }
        this.singleArtist = singleArtist;
        this.shuffled = shuffle;
        reorder(track != null ? track : tracks.get(0));
        markDirty();
    }

    public void setSource(String artist, String album, long playlistId) {
        this.sourceArtist = artist;
        this.sourceAlbum = album;
        this.playlistId = playlistId;
    }

    /** Returns whether the play order changed. */
    public boolean setShuffle(boolean enabled) {
        if (shuffled == enabled) {
            return false;
        }
        shuffled = enabled;
        reorder(getCurrent());
        markDirty();
        return true;
    }

    private void reorder(AlbumItem start) {
        ordered.clear();
        ordered.addAll(items.getItems());
        if (shuffled) {
            Collections.shuffle(ordered);
            int startIndex = indexOf(start);
            if (startIndex > 0) {
                ordered.add(0, ordered.remove(startIndex));
            }
        }
        for (int i = 0; i < ordered.size(); i++) {
            ordered.get(i).setOrder(i);
        }
        selectPosition(Math.max(indexOf(start), 0));
    }

    @Override
    public MusicPlayerPlaylistDb transform(MusicPlayerPlaylistDb db) {
        if (db == null) {
            db = new MusicPlayerPlaylistDb();
        }
        db.setShuffled(shuffled);
        db.setSingleArtist(singleArtist);
        return db;
    }
}
