/*
 * Exception for an HTTP 404 status that also reports 404 as its size. throwIfNotFound raises it
 * for exactly that code and ignores every other code.
 */
package unnamed;

/**
 * Thrown when there's an HTTP 404 Not Found response.
 */
public final class NotFoundException extends Exception implements SizedItem {

    public NotFoundException() {
        super("status code = 404");
    }

    public static void throwIfNotFound(int statusCode) throws NotFoundException {
        if (statusCode == 404) {
            throw new NotFoundException();
        }
    }

    @Override
    public int getSize() {
        return 404;
    }
}
