package unnamed;

import android.util.LongSparseArray;

/**
 * A page of photos that a picker selects from: its photos by media id, and the photo that was
 * tapped.
 */
public interface SelectionParent {
    LongSparseArray<MediaItem2> getPhotos();

    void onPhotoSelected(MediaItem2 photo);
}
