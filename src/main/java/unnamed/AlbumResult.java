package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A loaded list of Google Photos albums, and whether more of them are still to come.
 */
public class AlbumResult implements AlbumProvider<GooglePhotoAlbum> {
    public final List<GooglePhotoAlbum> albums;
    public final boolean hasMore;

    public AlbumResult(List<GooglePhotoAlbum> albums, boolean hasMore) {
        this.albums = albums;
        this.hasMore = hasMore;
    }

    /** The complete list. */
    public static AlbumResult of(List<GooglePhotoAlbum> albums) {
        return new AlbumResult(albums, false);
    }

    public static AlbumResult empty() {
        return new AlbumResult(Collections.<GooglePhotoAlbum>emptyList(), false);
    }

    public static boolean hasMore(AlbumResult result) {
        return result != null && result.hasMore;
    }

    @Override
    public List<GooglePhotoAlbum> getAlbums() {
        return albums;
    }
}
