package unnamed;

/**
 * The server refused a request as the client's error (a 4xx status).
 */
public final class ClientErrorException extends Exception implements SizedItem {
    public final int statusCode;

    public ClientErrorException(int statusCode) {
        super("status code = " + statusCode);
        this.statusCode = statusCode;
    }

    @Override
    public int getSize() {
        return statusCode;
    }
}
