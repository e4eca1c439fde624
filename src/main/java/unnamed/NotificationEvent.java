package unnamed;

/**
 * A step of an item event that names the screen the items were changed on, and hands back the
 * step that follows.
 */
public interface NotificationEvent<Next extends Step> extends Step {
    Next withScreen(Keys screen);
}
