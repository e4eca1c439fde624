package unnamed;

/**
 * A step that takes the screen the action came from; callers name it in several ways.
 */
public interface ActionStep<Next extends Step> extends ActionItem {
    Next forSource(Keys screen);

    @Override
    default Next find(Keys screen) {
        return forSource(screen);
    }

    default Next forScreen(Keys screen) {
        return forSource(screen);
    }

    default Next setScreen(Keys screen) {
        return forSource(screen);
    }

    default Next withScreen(Keys screen) {
        return forSource(screen);
    }
}
