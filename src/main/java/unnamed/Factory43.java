package unnamed;

/**
 * The event that a collection created here got its cloud id from the server.
 */
public final class Factory43 {
    public static final Factory43 INSTANCE = new Factory43();

    private Factory43() {
    }
}
