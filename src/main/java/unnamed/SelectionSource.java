package unnamed;

import android.os.Bundle;

import java.util.List;

/**
 * The albums that an import screen lists and which of them the user selected, kept across
 * re-creation through restoreState and saveState.
 */
public interface SelectionSource<Album extends ItemDescriptor> {

    void setAlbums(List<Album> albums);

    boolean toggleSelectAll();

    boolean toggleSelection(Album album);

    void clear();

    void restoreState(Bundle in);

    void saveState(Bundle out);

    int getSelectedCount();

    List<String> getSelectedIds();

    boolean isAlbumSelected(Album album);

    boolean isAllSelected();

    boolean isNoneSelected();
}
