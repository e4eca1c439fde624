package unnamed;

/**
 * The connect timeout that {@link HttpSocketFactory#connectSocket} throws: a {@link ProtocolError}.
 */
public class xh1 extends ProtocolError {
    public xh1(String message) {
        super(message);
    }
}
