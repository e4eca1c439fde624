/*
 * Album-list view contract for GooglePhotoAlbum items that also keeps an Intent and handles
 * authentication success or failure.
 */
package unnamed;

import android.content.Intent;

public interface PhotoAlbumsContract extends AlbumView<AlbumPresenter, GooglePhotoAlbum>
{
    void setIntent(Intent intent);
    Intent getIntent();

    void loadAlbums();

    void handleAuthenticated();

    void handleAuthFailed();
}
