package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

/**
 * Keeps a grid screen's selection edit bar (the edit_bar stub of its layout) in step with the
 * selection. A screen whose own actions handle the selection passes false and gets no edit bar,
 * unless it is a collection's screen.
 */
public class GridController {
    public final boolean showsEditBar;
    public final SelectableList<MediaItem2> list;
    public ActionBarPresenter editBar;

    public GridController(boolean showsEditBar, SelectableList<MediaItem2> list) {
        this.showsEditBar = showsEditBar;
        this.list = list;
    }

    /**
     * Called from onViewCreated: the presenter looks the stub up in the list's view, so a layout
     * without one gets no edit bar. A collection's screen (ActionMenuHost) gets the collection's
     * own edit bar, whose remove takes the items out of the collection.
     */
    public void bind(View view) {
        if (view.findViewById(R.id.edit_bar) == null) {
            return;
        }
        if (list instanceof ActionMenuHost) {
            editBar = new CollectionActionMenu((ActionMenuHost) list);
        } else if (showsEditBar) {
            editBar = new ActionBarPresenter(list);
        }
    }

    /** Shows or hides the edit bar and enables its buttons for the current selection. */
    public void update() {
        if (editBar != null) {
            editBar.onPause();
        }
    }
}
