package unnamed;

/**
 * A stored secret could not be encoded, decoded or matched to its key backend.
 */
public final class CryptoException extends Exception {
    public CryptoException(Throwable cause) {
        super(cause);
    }
}
