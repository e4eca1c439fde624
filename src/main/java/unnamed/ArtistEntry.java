/*
 * Holds one artist and its albums, keyed by the artist's lowercased name, and converts to and from
 * a MusicArtistDb record through the record constructor and transform. updateFrom merges a
 * media-list response into the album list, creating albums by key as needed, then sorts the albums
 * and calls markDirty. The populated flag comes from the record or from a complete load, and
 * updateFrom never clears it. The loaded flag is reset on every update, and isReady needs both
 * flags. Sorting artists puts "various artists" ahead of all others.
 */
package unnamed;

import android.content.res.Resources;

import com.brirotix.essence.MusicArtistDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ArtistEntry extends KeyedEmitter<String, MusicArtistDb> implements ArtistListSource, Comparable<ArtistEntry> {
    public final String name;
    public final String key;
    /**
     * Albums are found by the key from toKey, and this artist is passed to the list as its owner.
     */
    public final KeyedLifecycleList<String, AlbumEntry> albums = new KeyedLifecycleList<>(this);
    public boolean loading = false;
    public boolean populated;
    public boolean loaded = false;
    public boolean visible = true;

    public ArtistEntry(MusicArtistDb item) {
        super(item);
        this.key = item.getArtistId();
        this.name = item.getName();
        populated = item.isLoaded();
    }

    /**
     * Unlike the record constructor, this leaves populated false until a complete update.
     */
    public ArtistEntry(String key, String name) {
        this.key = key;
        this.name = name;
    }

    /**
     * Locale.US keeps keys the same on every device locale, so "Various Artists" always becomes
     * "various artists".
     */
    public static String toKey(String name) {
        return name.toLowerCase(Locale.US);
    }

    public boolean isReady() {
        return populated && loaded;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return populated;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isEmpty() {
        // An artist that is not populated is never reported as empty, even with no albums.
        return populated && (albums.itemCount() == 0);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public int compareTo(ArtistEntry another) {
        // various artists goes first
        boolean thisIsVarious = name.equalsIgnoreCase("various artists");
        boolean otherIsVarious = another.name.equalsIgnoreCase("various artists");
        // Example: "Various Artists" against "ABBA" gives -1, two various-artists entries give 0,
        // and all other names compare case-insensitively.
        if (!thisIsVarious && !otherIsVarious) {
            return name.compareToIgnoreCase(another.name);
        } else if (thisIsVarious == otherIsVarious) {
            return 0;
        } else {
            return thisIsVarious ? -1 : 1;
        }
    }

    /**
     * Tracks come out album by album, in the album list's current order.
     */
    public List<AlbumItem> getTracks() {
        ArrayList<AlbumItem> result = new ArrayList<>();
        for (AlbumEntry album : albums.getItems()) {
            for (AlbumItemEntry track : album.getTrackEntries()) {
                result.add(track.getItem());
            }
        }
        return result;
    }

    /**
     * "Abbey Road" and "abbey road" map to the same album, which keeps the first spelling as its
     * name.
     */
    public AlbumEntry getOrCreateAlbum(String name) {
        String key = toKey(name);

        AlbumEntry album = albums.getByKey(key);

        if (album == null) {
            album = new AlbumEntry(this, key, name);
            albums.add(album);
        }

        return album;
    }

    public ArrayList<AlbumEntry> getAlbums() {
        return albums.getItems();
    }

    public String getLocalizedName(Resources resources) {
        return AlbumItem.getDisplayName(resources, name);
    }

    @Override
    public String key() {
        return key;
    }

    public boolean matches(String artistName) {
        // An exact name match or a case-insensitive key match is enough.
        return name.equals(artistName) || key.equals(toKey(artistName));
    }

    public void updateFrom(MediaListResponse response, boolean overwrite, boolean complete, LoadOptions options) {
        // Overwrite empties the album list before the merge, so only albums from this response
        // remain.
        if (overwrite) {
            this.albums.clearAll();
        }

        loaded = false;
        this.populated = this.populated || complete;

        for (PhotoCollection item : Utilities.emptyIfNull(response.mediaLists)) {
            // A complete load takes every list whatever its description; otherwise a list is used
            // only when its lowercased description equals this artist's key.
            if (key.equals(toKey(StringUtils.nullToEmpty(item.description))) || complete) {
                int itemsNumber = item.mediaItems != null ? item.mediaItems.size() : 0;
                // NOTE: In a complete load, lists without tracks are skipped.
                if (complete == false || itemsNumber > 0) {
                    String albumName = StringUtils.nullToEmpty(item.label);
                    String albumKey = toKey(albumName);
                    AlbumEntry album = this.albums.getByKey(albumKey);
                    if (album == null) {
                        album = new AlbumEntry(this, albumKey, albumName);
                    }

                    boolean existing = this.albums.containsItem(album);
                    album.complete = !complete;

                    // The flag is true only in a complete load for an album not yet in the list.
                    album.updateFromResponse(item, complete && !existing, complete, options);
                    this.albums.add(album);
                }
            }
        }

        // The albums are sorted in place by AlbumEntry's own ordering after each merge.
        Collections.sort(this.albums.getItems());

        markDirty();
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public MusicArtistDb transform(MusicArtistDb dbItem) {
        // With no record given, a new one is created; key, name and populated are then copied in.
        if (dbItem == null) {
            dbItem = new MusicArtistDb();
        }
        dbItem.setArtistId(key);
        dbItem.setName(name);
        dbItem.setLoaded(populated);

        return dbItem;
    }
}
