package unnamed;

/**
 * The queue that a session's events wait in for its listeners (see BaseSession.scheduler); it
 * holds nothing until a session posts to it.
 */
public class EventQueue {
}
