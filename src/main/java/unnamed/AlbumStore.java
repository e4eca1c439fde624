package unnamed;

import android.os.Bundle;

/**
 * Keeps the Google Photos albums and their selection for the presenter, across re-creation.
 */
public class AlbumStore {
    public final PagingState<GooglePhotoAlbum> state = new PagingState<>();

    public PagingState<GooglePhotoAlbum> getState() {
        return state;
    }

    /** A fresh start (no saved state) keeps the empty selection. */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            state.restoreState(savedInstanceState);
        }
    }

    public void saveState(Bundle outState) {
        state.saveState(outState);
    }
}
