package unnamed;

/**
 * Stands in for the session replay SDK's kinds of message on its storage write queue, which the
 * first commit does not have: an event to append, or a flush of the current file.
 */
public enum MessageType {
    EVENT,
    FLUSH
}
