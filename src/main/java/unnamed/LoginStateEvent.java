package unnamed;

/**
 * Posted on the default EventDispatcher when an account request (resending the confirmation
 * email) has finished; success tells whether it went through. It is the ResendEvent that the
 * confirmation dialog waits for.
 */
public final class LoginStateEvent extends ResendEvent {

    public LoginStateEvent(boolean success) {
        super(success);
    }
}
