package unnamed;

import com.brirotix.ui.sidebar.SectionRoutes;

/**
 * An action on the protected collection that waits for the security code: a route carries its id
 * ("ARG_ACTION") to ProtectedCollectionFragment, which dispatches it through ActionRouter once the
 * code is verified. Id 0 is what a route without an action gives.
 */
public enum CollectionAction {
    /** Shows the protected collection's items, behind their code check. */
    OPEN_CONTENT(0) {
        @Override
        public void dispatchTo(RoutedFragment fragment) {
            fragment.navigateToRoute(SectionRoutes.CollectionsRoutes.collectionMusicRoute());
        }
    };

    private final int id;

    CollectionAction(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Runs the action from the fragment that verified the code. */
    public abstract void dispatchTo(RoutedFragment fragment);
}
