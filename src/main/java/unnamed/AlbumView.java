/*
 * Declares a view contract with selection and removal checks for an album item, a hook that
 * receives a presenter and context, and lifecycle callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public interface AlbumView<View extends AlbumsView, Album extends ItemDescriptor> {
    boolean canSelect(Album Album);

    void attachContext(AlbumPresenter albumPresenter, Context context);

    boolean canRemove(Album Album);

    void onCreate(Bundle bundle);

    void onPause();

    void onResume();

    void onSaveState(Bundle bundle);

    void onStart();

    void onStop();
}
