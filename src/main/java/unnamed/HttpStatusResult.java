/*
 * Classifies an integer status code through the IndexPredicate that each constant carries. OK
 * matches 200, UNAUTHORIZED matches 403 and NOT_FOUND matches 404. Network and server errors are
 * left to HttpStatus, and the IO_ERROR, PARSING_ERROR and UNDEFINED predicates return false for
 * every input.
 */
package unnamed;

import java.net.HttpURLConnection;

public enum HttpStatusResult {
    OK(integer -> isHttpOk(integer)),
    UNAUTHORIZED(integer -> isForbidden(integer)),
    NOT_FOUND(integer -> isNotFound(integer)),
    NETWORK_ERROR(HttpStatus::isNetworkError),
    SERVER_ERROR(HttpStatus::isServerError),
    IO_ERROR(integer -> isIoError(integer)),
    PARSING_ERROR(integer -> isParsingError(integer)),
    UNDEFINED(integer -> isUndefined(integer));

    public static HttpStatusResult[] allValues() {
        // Builds a new array on each call, in declaration order.
        return new HttpStatusResult[]{
                OK,
                UNAUTHORIZED,
                NOT_FOUND,
                NETWORK_ERROR,
                SERVER_ERROR,
                IO_ERROR,
                PARSING_ERROR,
                UNDEFINED
        };
    }

    public static boolean isHttpOk(int integer) {
        return integer == HttpURLConnection.HTTP_OK;
    }

    public static boolean isForbidden(int integer) {
        return integer == HttpURLConnection.HTTP_FORBIDDEN;
    }

    public static boolean isNotFound(int integer) {
        return integer == HttpURLConnection.HTTP_NOT_FOUND;
    }

    public static boolean isIoError(int integer) {
        return false;
    }

    public static boolean isParsingError(int integer) {
        return false;
    }

    public static boolean isUndefined(int integer) {
        return false;
    }

    public final IndexPredicate predicate;

    HttpStatusResult(IndexPredicate predicate) {
        this.predicate = predicate;
    }

    /**
     * Only OK counts as success.
     */
    public boolean isSuccess() {
        return this == OK;
    }
}
