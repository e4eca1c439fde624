package unnamed;

/**
 * Posted on the app's event bus when the user pulls a list to refresh it.
 */
public final class RefreshEvent {
}
