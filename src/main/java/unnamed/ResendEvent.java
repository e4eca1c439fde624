package unnamed;

/**
 * Posted on the event bus when a request to send the e-mail again has finished: whether it
 * succeeded.
 */
public class ResendEvent {

    public final boolean success;

    public ResendEvent(boolean success) {
        this.success = success;
    }
}
