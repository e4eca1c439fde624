/*
 * IOException that carries an HTTP status code, which also serves as its size through SizedItem.
 * throwIfFailed decides from a code alone whether to throw.
 */
package unnamed;

import java.io.IOException;

public final class HttpStatusException extends IOException implements SizedItem {

    public final int statusCode;

    public HttpStatusException(int code) {
        super("status code = " + code);
        statusCode = code;
    }

    /** The status code of a response that the caller can't use. */
    public HttpStatusException(ApiResponse response) {
        this(response.code());
    }

    @Override
    public int getSize() {
        return statusCode;
    }

    public static void throwIfFailed(int code) throws HttpStatusException {
        // Only positive codes other than 408 pass: 200 returns, while 0, -1 or 408 throw.
        if (code > 0 && code != 408) {
            return;
        }

        throw new HttpStatusException(code);
    }
}
