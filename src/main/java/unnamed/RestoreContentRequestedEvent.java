package unnamed;

/**
 * Posted on the event bus when the user asked, in the restore dialog, to restore their content.
 */
public final class RestoreContentRequestedEvent {
}
