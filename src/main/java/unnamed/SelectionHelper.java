package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Lets a page of the tablet picker share the picker's selection, so that every page edits the
 * same selection.
 */
public final class SelectionHelper {
    private SelectionHelper() {
    }

    /** Does nothing when the page's parent is not a TabletPickerFragment. */
    public static void registerSelectionWithParent(SelectionFragment<?, MediaItem2> page) {
        Fragment parent = page.getParentFragment();
        if (parent instanceof TabletPickerFragment) {
            page.setSelection(((TabletPickerFragment) parent).selection);
        }
    }
}
