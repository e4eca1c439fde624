package unnamed;

import com.brirotix.ui.sidebar.SectionRoutes;

/**
 * The large screens' list of collections (the collections section's alternative child); a
 * collection opens in its items route.
 */
public final class SimpleCollectionsFragment extends DeviceCollectionsFragment {

    @Override
    public void openCollection(long id) {
        pushToHost(SectionRoutes.CollectionsRoutes.collectionFocusRouteById(id));
    }
}
