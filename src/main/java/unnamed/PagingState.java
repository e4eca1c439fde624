package unnamed;

/**
 * The albums of an import screen and their selection, as its selection bar shows them: whether
 * nothing is selected, how many are, and whether all are.
 */
public class PagingState<Album extends ItemDescriptor> extends AlbumSelection<Album> {

    public void resetSelection() {
        selectedIds.clear();
    }
}
