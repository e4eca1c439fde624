package unnamed;

/**
 * Posted on the default EventDispatcher once the signed-in user's data has been cleared.
 */
public final class LogOutEvent {
}
