package unnamed;

/**
 * A step of an analytics event that names the screen the event comes from, and hands back the
 * step that follows.
 */
public interface EventStep<Next extends Step> extends Step {
    Next forKey(Keys screen);
}
