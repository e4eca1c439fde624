package unnamed;

/**
 * The favorites screen's edit bar: every selected item is a favorite, so deleting offers no
 * unfavorite-only dialog and deletions are marked permanent.
 */
public class FavoritesController extends ActionBarPresenter {

    public FavoritesController(SelectableList<MediaItem2> list) {
        super(list);
    }

    @Override
    public boolean isFavoriteOnly() {
        return true;
    }
}
