package unnamed;

import java.io.InterruptedIOException;

/**
 * A socket connect that did not complete in time; socket factories' connectSocket throws it.
 */
public class ProtocolError extends InterruptedIOException {
    public ProtocolError(String message) {
        super(message);
    }
}
