package unnamed;

/**
 * The first step of a collection items event: it names the screen that the items were added or
 * removed on, and hands back the step that follows.
 */
public interface EventTrigger<Next extends Step> extends Step {
    Next setScreen(Keys screen);
}
