/*
 * ConnectionFailure that carries a Frame2 payload alongside its description, returned by
 * getPayload.
 */
package unnamed;

@Deprecated
public class WrappedErrorException extends ConnectionFailure {
    public final Frame2 payload;

    public WrappedErrorException(String description, Frame2 payload) {
        super(description);

        this.payload = payload;
    }

    public Frame2 getPayload() {
        return payload;
    }
}
