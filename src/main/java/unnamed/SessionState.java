package unnamed;

/**
 * The state of one session: when it started.
 */
public final class SessionState {
    public final long startedAtMillis;

    private SessionState(long startedAtMillis) {
        this.startedAtMillis = startedAtMillis;
    }

    public static SessionState create() {
        return new SessionState(System.currentTimeMillis());
    }
}
