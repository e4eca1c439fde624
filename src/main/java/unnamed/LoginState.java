package unnamed;

/**
 * The sign-in state as the popups see it: a popup that shows over the sign-in screens is a
 * LoginStateListener.
 */
public final class LoginState {

    public interface LoginStateListener {
    }
}
