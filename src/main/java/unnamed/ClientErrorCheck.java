package unnamed;

/**
 * Fails a response whose status is a client error, 400 to 499.
 */
public final class ClientErrorCheck {
    public static final ClientErrorCheck INSTANCE = new ClientErrorCheck();

    public void check(int statusCode) throws ClientErrorException {
        if (statusCode >= 400 && statusCode <= 499) {
            throw new ClientErrorException(statusCode);
        }
    }
}
