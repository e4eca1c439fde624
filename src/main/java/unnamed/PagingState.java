package unnamed;

/**
 * The albums of an import screen and their selection, as its selection bar shows them: whether
 * nothing is selected, how many are, and whether all are.
 */
public class PagingState<Album extends ItemDescriptor> extends AlbumSelection<Album> {

    public boolean getIsEmpty() {
        return isNoneSelected();
    }

    public int getPage() {
        return getSelectedCount();
    }

    public boolean getHasMore() {
        return isAllSelected();
    }

    public void resetSelection() {
        selectedIds.clear();
    }

    /** A tap on an album: it is selected or deselected, and the result tells whether it is selected now. */
    public boolean deselect(Album album) {
        return toggleSelection(album);
    }
}
