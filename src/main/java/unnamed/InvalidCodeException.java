package unnamed;

/**
 * The server refused the code of a login challenge (two-factor or number check): it answered 401
 * or 403. The status code is the item's size, as with the other status exceptions.
 */
public final class InvalidCodeException extends Exception implements SizedItem {

    public final int statusCode;

    public InvalidCodeException(int statusCode) {
        super("invalid code: status code = " + statusCode);
        this.statusCode = statusCode;
    }

    @Override
    public int getSize() {
        return statusCode;
    }

    public static void throwIfFailed(int statusCode) throws InvalidCodeException {
        if (statusCode == 401 || statusCode == 403) {
            throw new InvalidCodeException(statusCode);
        }
    }
}
