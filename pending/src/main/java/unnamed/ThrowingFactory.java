package unnamed;

import java.io.IOException;

/**
 * A factory of {@link NetworkMessage}s.
 */
public interface ThrowingFactory<T extends NetworkMessage> {

    /**
     * Creates a message.
     * @return  the message
     */
    T call() throws IOException, ConnectionFailure;

}
