/*
 * Describes Google Photos as an import source through Android resource ids. It gives string ids
 * for the title, the placeholder title and text, and the album title. getAlbumCount and
 * getTotalCount return drawable ids. Its data is always an empty AlbumResult.
 */
package unnamed;

import com.brirotix.orbic.R;

public class GooglePhotosImportSource implements ImportSource2, AlbumCollection<AlbumResult, GooglePhotoAlbum> {

    @Override
    public int getTitleRes() {
        return R.string.import_from_google_photos_title;
    }

    @Override
    public int getPlaceholderTitleRes() {
        return R.string.third_party_albums_placeholder_title;
    }

    @Override
    public int getPlaceholderTextRes() {
        return R.string.google_photos_placeholder_text;
    }

    @Override
    public int getAlbumTitleRes() {
        return R.string.third_party_albums_title;
    }

    @Override
    public int getAlbumCount() {
        return R.drawable.google_album_cover_background;
    }

    @Override
    public int getTotalCount() {
        return R.drawable.i_32_logos_google;
    }

    @Override
    public AlbumResult getData() {
        return AlbumResult.empty();
    }
}
