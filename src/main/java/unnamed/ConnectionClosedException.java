/*
 * IOException for a closed connection. Any message passed in, whether direct or built with
 * String.format, goes through ConnectionFailure.cleanMessage; the no-argument form uses a fixed
 * text.
 */
package unnamed;

import java.io.IOException;

public class ConnectionClosedException extends IOException {
    public ConnectionClosedException() {
        super("Connection is closed");
    }

    public ConnectionClosedException(String message) {
        super(ConnectionFailure.cleanMessage(message));
    }

    public ConnectionClosedException(String format, Object... args) {
        super(ConnectionFailure.cleanMessage(String.format(format, args)));
    }
}
