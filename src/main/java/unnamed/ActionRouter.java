package unnamed;

/**
 * Finds the protected collection's action by the id that its route carries.
 */
public final class ActionRouter {

    private ActionRouter() {
    }

    /** The action with the given id; an unknown id gives the first action, as a missing id does. */
    public static CollectionAction forAction(int id) {
        for (CollectionAction action : CollectionAction.values()) {
            if (action.getId() == id) {
                return action;
            }
        }
        return CollectionAction.values()[0];
    }
}
