package unnamed;

import java.io.IOException;

/**
 * A factory of {@link HttpMessage}s.
 */
public interface ThrowingFactory<T extends HttpMessage> {

    /**
     * Creates a message.
     * @return  the message
     */
    T call() throws IOException, ConnectionFailure;

}
