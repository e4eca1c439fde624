package unnamed;

/**
 * Sorts an HTTP status code into the classes that the sync tasks react to. A code of 0 or below
 * means that no response came back.
 */
public final class HttpStatus {
    private HttpStatus() {
    }

    /** No response (0 or below) or a request timeout (408): worth retrying when the network is back. */
    public static boolean isNetworkError(int code) {
        return code <= 0 || code == 408;
    }

    /** A 5xx answer. */
    public static boolean isServerError(int code) {
        return code >= 500 && code < 600;
    }

    /** A gateway failure (502, 503 or 504), as StatusCodeException.throwIfGatewayError sorts it. */
    public static boolean isGatewayError(int code) {
        return code >= 502 && code <= 504;
    }

    /** The session key was refused (401). */
    public static boolean isSessionError(int code) {
        return code == 401;
    }

    /** A failure that a later try may get past: a network or a server error. */
    public static boolean isRecoverable(int code) {
        return isNetworkError(code) || isServerError(code);
    }
}
