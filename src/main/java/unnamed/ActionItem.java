package unnamed;

/**
 * An action's event that first takes the screen the action was used on.
 */
public interface ActionItem extends Step {
    Step find(Keys screen);
}
