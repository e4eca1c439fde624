/*
 * Consumes an HTTP message and may fail with IOException or ConnectionFailure.
 */
package unnamed;

import java.io.IOException;

public interface ThrowingAction<T extends HttpMessage> {
    void accept(T t) throws IOException, ConnectionFailure;
}
