package unnamed;

/**
 * The server refused a request as the client's error (a 4xx status). For the security code's
 * calls (SecurityCodeApi) that is a code that did not match, so it is the code check's
 * IncorrectCodeException, attempts left unknown.
 */
public final class ClientErrorException extends IncorrectCodeException implements SizedItem {
    public final int statusCode;

    public ClientErrorException(int statusCode) {
        super("status code = " + statusCode, -1);
        this.statusCode = statusCode;
    }

    @Override
    public int getSize() {
        return statusCode;
    }
}
