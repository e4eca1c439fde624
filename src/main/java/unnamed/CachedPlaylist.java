/*
 * Keeps one playlist in memory: its id, name, total count, load and paging flags, and a list of
 * track entries keyed by track id. applyCollection merges a fetched page of media items into that
 * list, resolving each id to a track through LoadOptions, and then updates the paging flags.
 * transform copies only the scalar fields into a MusicPlaylistDb, so the track entries are not
 * written there. The id-only constructor leaves name null and loaded false, while the db
 * constructor copies name, count and loaded from the stored row.
 */
package unnamed;

import android.content.res.Resources;

import com.brirotix.essence.MusicPlaylistDb;
import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached version of the {@link MusicPlaylistDb}. Keeps the playlist tracks.
 */
public class CachedPlaylist extends KeyedEmitter<Long, MusicPlaylistDb> implements ArtistListSource {

    public final long playlistId;
    public String name;
    public int totalCount;
    /**
     * Entries are looked up by track id in applyCollection, so one entry can be found again and
     * reused across merged pages.
     */
    public final KeyedLifecycleList<Long, MusicPlaylistItemResource> tracks =
            new KeyedLifecycleList<>(this);
    public boolean loaded = false;
    public boolean loading = false;
    /**
     * Read by isReady; applyCollection sets it to false, and nothing in this class sets it to
     * true.
     */
    public boolean complete = false;
    public boolean canLoadMore = true;

    public CachedPlaylist(long id) {
        this.playlistId = id;
    }

    public CachedPlaylist(MusicPlaylistDb playlistDb) {
        super(playlistDb);
        this.playlistId = playlistDb.getPlaylistId();
        this.name = playlistDb.getName();
        this.totalCount = playlistDb.getTotalCount();
        this.loaded = playlistDb.isLoaded();
    }

    public boolean isReady() {
        return loaded && complete;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /** Its tracks are not loaded: the playlist screen asks for them again. */
    public boolean isStale() {
        return !loaded;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isEmpty() {
        // A playlist whose tracks have not been loaded does not count as empty, even with no
        // entries.
        return loaded && tracks.itemCount() == 0;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Builds a new list on each call, in list order, holding the track that each entry returns
     * from getPlaylistState.
     */
    public List<AlbumItem> getTracks() {
        List<AlbumItem> trackSubset = new ArrayList<>(tracks.itemCount());
        Iterable<MusicPlaylistItemResource> itemsList = tracks.getItems();
        for (MusicPlaylistItemResource playlistItem : itemsList) {
            trackSubset.add(playlistItem.getPlaylistState());
        }
        return trackSubset;
    }

    public String getDisplayName(Resources resources) {
        if (!StringUtils.isEmpty(name)) {
            return name;
        }
        // Used when the name is null or empty.
        return resources.getString(R.string.playlist_unknown);
    }

    public long getId() {
        return playlistId;
    }

    public ArrayList<MusicPlaylistItemResource> getEntries() {
        return tracks.getItems();
    }

    @Override
    public Long key() {
        return playlistId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void applyCollection(PhotoCollection collection, boolean replace,
                                boolean last, LoadOptions options) {
        if (replace) {
            // Without replace, new entries are merged into the entries already held.
            tracks.clearAll();
        }
        complete = false;
        // Once loaded is true it stays true; it becomes true on the last page or when the reported
        // total is zero. For example, a first page with last=false and totalCount=10 leaves loaded
        // unchanged and sets canLoadMore to true, while totalCount=0 sets canLoadMore to false
        // even if last is false.
        loaded = loaded || last || collection.totalCount == 0;
        canLoadMore = !last && collection.totalCount > 0;
        name = collection.label;
        totalCount = collection.totalCount;
        for (MediaItem5 item : Utilities.emptyIfNull(collection.mediaItems)) {
            final long trackId = item.fileId;
            // An entry already held for this track id is reused; a new entry is made only when the
            // id is not in the list yet.
            MusicPlaylistItemResource playlistItem = tracks.getByKey(trackId);
            if (playlistItem == null) {
                AlbumItem trackItem = options.findTrack(trackId);
                if (trackItem == null) {
                    Logger5.warn("MusicPlaylistStore", "playlist merge error: no track found in" +
                            " the store for id = " + trackId);
                    // Ids with no matching track are logged and dropped, so the list can hold
                    // fewer entries than totalCount.
                    continue;
                }
                playlistItem = new MusicPlaylistItemResource(this, trackItem);
            }
            tracks.add(playlistItem);
        }
        // Called once, after every item in the page has been merged.
        markDirty();
    }

    @Override
    public boolean hasMore() {
        return canLoadMore;
    }

    @Override
    public MusicPlaylistDb transform(MusicPlaylistDb existing) {
        // With no stored row, a new MusicPlaylistDb is created and filled.
        if (existing == null) {
            existing = new MusicPlaylistDb();
        }
        existing.setPlaylistId(playlistId);
        existing.setName(name);
        existing.setTotalCount(totalCount);
        existing.setLoaded(loaded);
        return existing;
    }
}
