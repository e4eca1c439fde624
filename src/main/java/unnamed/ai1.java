package unnamed;

import java.io.IOException;

/**
 * IOException for connection failures. Messages pass through ConnectionFailure.cleanMessage.
 */
public class ai1 extends IOException {
    public ai1() {
        super("Connection is closed");
    }

    public ai1(String message) {
        super(ConnectionFailure.cleanMessage(message));
    }

    public ai1(String format, Object... args) {
        // The arguments are formatted into the message before it is cleaned.
        super(ConnectionFailure.cleanMessage(String.format(format, args)));
    }
}
