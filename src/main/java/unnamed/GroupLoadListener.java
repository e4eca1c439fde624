/*
 * Binds a registry of paged photos to a grid section, handing it a supplier that flattens all
 * pages into one iterator through NestedPhotoIterator.
 */
package unnamed;

import java.util.Iterator;

public class GroupLoadListener extends AnchorScrollHelper<ItemRegistry2> {

    private final PickFromMiDriveFragment fragment;

    private final GridSection section;

    public GroupLoadListener(PickFromMiDriveFragment fragment, GridSection section) {
        this.fragment = fragment;
        this.section = section;
    }

    @Override
    public void bindData(LayoutState layoutState, ItemRegistry2 photos) {
        // The supplier calls iteratePhotos on each invocation, so every call starts a fresh walk
        // from the first page.
        section.bindData(layoutState, () -> iteratePhotos(photos));
    }

    public final Iterator iteratePhotos(ItemRegistry2 photos) {
        return new NestedPhotoIterator(this, photos);
    }
}
