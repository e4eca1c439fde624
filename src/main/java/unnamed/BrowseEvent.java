package unnamed;

/**
 * The browse event's step: the screen that was browsed, under the names that its callers use.
 */
public interface BrowseEvent<Next extends Step> extends Step {
    Next get(Keys screen);

    Next createEvent(Keys screen);

    Next event(Keys screen);

    Next withScreen(Keys screen);

    Next forKey(Keys screen);

    Next forKeys(Keys screen);

    Next track(Keys screen);

    Next withKey(Keys screen);

    Next observe(Keys screen);

    Next lookup(Keys screen);

    Next resolve(Keys screen);

    default Next forScreen(Keys screen) {
        return get(screen);
    }
}
