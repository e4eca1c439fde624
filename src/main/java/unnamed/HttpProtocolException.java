package unnamed;

import java.io.IOException;

/**
 * A request that breaks the HTTP protocol, as {@link HttpExecutor#execute} reports it.
 */
public class HttpProtocolException extends IOException {
    public HttpProtocolException(String message) {
        super(message);
    }
}
