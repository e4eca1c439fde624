/*
 * Checked exception carrying a status code, which getSize also returns.
 */
package unnamed;

/**
 * Carries a status code.
 */
public final class StatusCodeException extends Exception implements SizedItem {
    public final int statusCode;

    public StatusCodeException(int statusCode) {
        super("status code = " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public int getSize() {
        return statusCode;
    }

    public static void throwIfGatewayError(int statusCode) throws StatusCodeException {
        // Throws only for 502, 503 and 504; any other code, including 500, returns normally.
        if (statusCode >= 502 && statusCode <= 504) {
            throw new StatusCodeException(statusCode);
        }
    }
}
