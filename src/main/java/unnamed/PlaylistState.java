package unnamed;

import com.brirotix.essence.MusicPlaylistRootDb;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The user's playlists as PlaylistStore keeps them: the pages loaded so far in server order, and
 * whether the last page has come. A playlist page carries names and counts, not tracks.
 */
public class PlaylistState extends RefCountedValue<MusicPlaylistRootDb> implements ArtistListSource {
    /** Playlists by name, ignoring case, and numbers in names by value. */
    public static final Comparator<CachedPlaylist> comparator = (a, b) ->
            NaturalOrderComparator2.compareNatural(StringUtils.nullToEmpty(a.getName()), StringUtils.nullToEmpty(b.getName()), false);

    public final KeyedLifecycleList<Long, CachedPlaylist> playlists = new KeyedLifecycleList<>(this);
    public boolean initialized;
    public boolean loading;
    public boolean loadingMore;
    public boolean loaded;
    public boolean completed;

    public PlaylistState() {
    }

    public PlaylistState(MusicPlaylistRootDb db) {
        super(db);
        this.loaded = db.isLoaded();
        this.completed = db.isCompleted();
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Nothing is loaded yet, or the list was reset since: it wants a refresh. */
    public boolean isStale() {
        return !loaded;
    }

    public ArrayList<CachedPlaylist> getItems() {
        return playlists.getItems();
    }

    /** Drops every playlist; the next page starts the list again. */
    public void reset() {
        playlists.clearAll();
        loaded = false;
        completed = false;
        markDirty();
    }

    /**
     * Adds one page. The first page replaces the list; a page shorter than pageLength, or last,
     * completes it.
     */
    public void appendPage(PlaylistsContainer page, boolean first, boolean last, int pageLength, LoadOptions options) {
        if (first) {
            playlists.clearAll();
        }
        List<PhotoCollection> lists = page != null && page.playlists != null ? page.playlists.mediaLists : null;
        int count = 0;
        for (PhotoCollection collection : Utilities.emptyIfNull(lists)) {
            count++;
            CachedPlaylist playlist = playlists.getByKey(collection.collectionId);
            if (playlist == null) {
                playlist = new CachedPlaylist(collection.collectionId);
            }
            playlist.applyCollection(collection, false, false, options);
            playlists.add(playlist);
        }
        loaded = true;
        completed = last || count < pageLength;
        markDirty();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isEmpty() {
        return loaded && playlists.itemCount() == 0;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean hasMore() {
        return !completed;
    }

    @Override
    public MusicPlaylistRootDb transform(MusicPlaylistRootDb db) {
        if (db == null) {
            db = new MusicPlaylistRootDb();
        }
        db.setLoaded(loaded);
        db.setCompleted(completed);
        return db;
    }
}
