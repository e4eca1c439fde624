package unnamed;

/**
 * The connect timeout that {@link HttpSocketFactory#connectSocket} throws: a {@link ProtocolError}.
 */
public class ConnectTimeoutException extends ProtocolError {
    public ConnectTimeoutException(String message) {
        super(message);
    }
}
