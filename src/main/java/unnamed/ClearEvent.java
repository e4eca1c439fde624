package unnamed;

/**
 * Posted on the event bus when the user's local data is to be cleared, e.g. on logout.
 */
public final class ClearEvent {
}
