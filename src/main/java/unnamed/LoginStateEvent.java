package unnamed;

/**
 * Posted on the default EventDispatcher when an account request (resending the confirmation
 * email) has finished; success tells whether it went through.
 */
public final class LoginStateEvent {
    public final boolean success;

    public LoginStateEvent(boolean success) {
        this.success = success;
    }
}
