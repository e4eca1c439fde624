package unnamed;

/**
 * The Google Photos album screen as its presenter drives it: the album list, plus the sign-in
 * prompt and the reset of its selection.
 */
public interface AlbumPresenter extends AlbumsView<AlbumResult, GooglePhotoAlbum> {

    void showSignIn();

    void onSelectionCleared();
}
