package unnamed;

/**
 * Posted when the server still refuses the session after it was renewed, so the user has to sign
 * in again.
 */
public final class UnauthorizedEvent {
    public final long timestamp = System.currentTimeMillis();

    @Override
    public String toString() {
        return "UnauthorizedEvent{timestamp=" + timestamp + "}";
    }
}
