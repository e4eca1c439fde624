package unnamed;

/**
 * Where the authentication with one host stands, and the scheme that it uses.
 */
public class RuleSettings {
    public enum State { UNCHALLENGED, CHALLENGED, HANDSHAKE, FAILURE, SUCCESS }

    public State state = State.UNCHALLENGED;
    public MediaLoader authScheme;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state != null ? state : State.UNCHALLENGED;
    }

    public MediaLoader getAuthScheme() {
        return authScheme;
    }
}
