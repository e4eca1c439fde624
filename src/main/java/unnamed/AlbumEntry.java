/*
 * Holds one album of an artist's store: its key, title, cover URLs, dominant artist name and a
 * keyed list of track entries. An entry starts either from a bare title or from a MusicAlbumDb
 * row. updateFromResponse refreshes it from a PhotoCollection, resolving tracks through the
 * caller's LoadOptions, recomputing artistName, sorting the tracks and then calling markDirty.
 * transform writes the same fields back into a row. Loading state comes from the owning
 * ArtistEntry, so isLoading reflects the whole store rather than this album.
 */
package unnamed;

import android.content.res.Resources;

import com.brirotix.essence.MusicAlbumDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumEntry extends KeyedEmitter<String, MusicAlbumDb> implements ArtistListSource, Comparable<AlbumEntry> {
    public final ArtistEntry store;
    public final String key;
    public final String title;
    public final KeyedLifecycleList<Long, AlbumItemEntry> tracks;
    public String artistName;
    public String mediumCoverUrl;
    public String largeCoverUrl;
    public String coverCacheKey;
    /**
     * Within this class loaded is only ever set to false, hasLocalTracks only goes from false to
     * true in updateFromResponse, and complete starts true in both constructors.
     */
    public boolean loaded, hasLocalTracks, complete;

    public AlbumEntry(ArtistEntry store, String key, String title) {
        this.tracks = new KeyedLifecycleList<>(this);
        this.loaded = false;
        this.complete = true;
        this.store = store;
        this.key = key;
        this.title = title;
    }

    /**
     * artistName is read from the row's year field and hasLocalTracks from its loaded flag, the
     * same fields transform writes, so a save and reload keeps both.
     */
    public AlbumEntry(ArtistEntry store, MusicAlbumDb record) {
        super(record);
        this.tracks = new KeyedLifecycleList<>(this);
        this.loaded = false;
        this.complete = true;
        this.store = store;
        this.key = record.getAlbumId();
        this.title = record.getName();
        this.artistName = record.getYear();
        this.mediumCoverUrl = record.getMediumCoverUrl();
        this.largeCoverUrl = record.getLargeCoverUrl();
        this.coverCacheKey = record.getThumbnailKey();
        this.hasLocalTracks = record.isLoaded();
    }

    /**
     * True only when local tracks exist and loaded is set; updateFromResponse clears loaded, so a
     * refreshed album reads as not ready until something sets it again.
     */
    public boolean isReady() {
        return hasLocalTracks && loaded;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return hasLocalTracks;
    }

    public String getName() {
        return title;
    }

    @Override
    public boolean isEmpty() {
        // An album without local tracks never counts as empty, even with zero entries.
        return hasLocalTracks && tracks.itemCount() == 0;
    }

    @Override
    public boolean isLoading() {
        return this.store.loading;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public int compareTo(AlbumEntry another) {
        return this.title.compareToIgnoreCase(another.title);
    }

    public List<AlbumItem> getTrackItems() {
        List<AlbumItem> items = new ArrayList<>(this.tracks.itemCount());
        for (AlbumItemEntry item : this.tracks.getItems()) {
            items.add(item.getItem());
        }
        return items;
    }

    public ArtistEntry getStore() {
        return store;
    }

    public String getLocalizedName(Resources resources) {
        return AlbumItem.getDisplayName(resources, title);
    }

    public String getKey() {
        return key;
    }

    public ArrayList<AlbumItemEntry> getTrackEntries() {
        return this.tracks.getItems();
    }

    @Override
    public String key() {
        return key;
    }

    public String getLargeCoverUrl() {
        return largeCoverUrl;
    }

    public String getMediumCoverUrl() {
        return mediumCoverUrl;
    }

    public String getArtistName() {
        return artistName;
    }

    public boolean isLastAlbum() {
        int count = this.store.getAlbums().size();
        return count > 0 && this.equals(this.store.getAlbums().get(count - 1));
    }

    public boolean matchesKey(String key) {
        // Matches either the raw title or, after ArtistEntry.toKey converts the argument, the
        // album key.
        return title.equals(key) || this.key.equals(ArtistEntry.toKey(key));
    }

    public void updateFromResponse(PhotoCollection photoCollection, boolean clearCache, boolean isLocal, LoadOptions options) {
        // Clearing first makes the loop rebuild the list from this response alone; otherwise
        // existing entries stay and are reused by key.
        if (clearCache) {
            this.tracks.clearAll();
        }

        this.loaded = false;
        // Sticky: once any response was local, later non-local ones do not clear the flag.
        this.hasLocalTracks = this.hasLocalTracks || isLocal;
        MediaItem5.ImageUrls coverImage = photoCollection.coverImage;
        this.mediumCoverUrl = coverImage != null && coverImage.medium != null ? coverImage.medium.url : null;
        this.largeCoverUrl = coverImage != null && coverImage.large != null ? coverImage.large.url : null;

        // Slashes are replaced so the URL can serve as a key: "img/a/1.jpg" gives
        // "album-cover-img-a-1.jpg", and a missing medium cover gives "album-cover-none".
        String replace = this.mediumCoverUrl != null ? this.mediumCoverUrl.replace('/', '-') : "none";
        this.coverCacheKey = "album-cover-" + replace;

        Map<String, Integer> counts = null;
        for (MediaItem5 mediaItem5 : Utilities.emptyIfNull(photoCollection.mediaItems)) {
            long trackId = mediaItem5.fileId;
            // Existing entries are reused by track id; new ids go through options.findTrack, and
            // ids it cannot resolve are logged and skipped.
            AlbumItemEntry trackEntry = this.tracks.getByKey(trackId);
            if (trackEntry == null) {
                AlbumItem item = options.findTrack(trackId);
                if (item == null) {
                    Logger5.log("MusicAlbumStore", "album merge error: no track found in the store for id = " + trackId);
                    continue;
                } else {
                    trackEntry = new AlbumItemEntry(this, item);
                }
            }

            this.tracks.add(trackEntry);
            // Only tracks with a non-empty artist name are counted; the map is created lazily, so
            // it stays null when no track has one.
            if (!StringUtils.isEmpty(trackEntry.getItem().getArtistName())) {
                if (counts == null) {
                    counts = new HashMap<>();
                }

                Integer count = counts.get(trackEntry.getItem().getArtistName());
                counts.put(trackEntry.getItem().getArtistName(), count != null ? count + 1 : 1);
            }
        }

        String topArtist = null;
        int topArtistCount = 0;

        if (counts != null) {
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                // Picks the highest count and breaks ties by the case-insensitively smaller name;
                // topArtist is set before any tie because the first entry always wins on count >
                // 0. For {"Bee":2, "ant":2, "Cat":1} the result is "ant".
                if (entry.getValue() > topArtistCount || (entry.getValue() == topArtistCount && entry.getKey().compareToIgnoreCase(topArtist) < 0)) {
                    topArtistCount = entry.getValue();
                    topArtist = entry.getKey();
                    this.artistName = entry.getKey();
                }
            }
        } else if (clearCache) {
            // With no counted artist, the name is cleared only when the cache was cleared;
            // otherwise the previous artistName stays.
            this.artistName = null;
        }

        Collections.sort(this.tracks.getItems());
        markDirty();
    }

    public boolean isComplete() {
        return this.complete;
    }

    @Override
    public MusicAlbumDb transform(MusicAlbumDb record) {
        // Fills the given row in place, or a new one when null, including the owning store's key
        // as artist id.
        if (record == null) {
            record = new MusicAlbumDb();
        }

        record.setArtistId(this.store.key);
        record.setAlbumId(this.key);
        record.setName(this.title);
        record.setYear(this.artistName);
        record.setMediumCoverUrl(this.mediumCoverUrl);
        record.setLargeCoverUrl(this.largeCoverUrl);
        record.setThumbnailKey(this.coverCacheKey);
        record.setLoaded(this.hasLocalTracks);
        return record;
    }
}
