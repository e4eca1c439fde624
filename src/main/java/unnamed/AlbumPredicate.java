/*
 * Answers, per album, whether it can be selected and whether it can be removed.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface AlbumPredicate<Album extends ItemDescriptor> {

    public boolean isSelectable(@NonNull Album a);

    public boolean isRemovable(@NonNull Album a);

}
