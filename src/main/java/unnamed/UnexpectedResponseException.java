package unnamed;

/**
 * A server answered with a status code that the call does not expect; getResponse and getSize give that code.
 */
public final class UnexpectedResponseException extends Exception implements SizedItem {
    public final int statusCode;

    public UnexpectedResponseException(int statusCode) {
        super("unexpected response: status code = " + statusCode);
        this.statusCode = statusCode;
    }

    public Object getResponse() {
        return statusCode;
    }

    @Override
    public int getSize() {
        return statusCode;
    }

    /**
     * Throws unless statusCode is one of the expected codes.
     */
    public static void throwIfUnexpected(int statusCode, int... expected) throws UnexpectedResponseException {
        for (int code : expected) {
            if (code == statusCode) {
                return;
            }
        }
        throw new UnexpectedResponseException(statusCode);
    }
}
