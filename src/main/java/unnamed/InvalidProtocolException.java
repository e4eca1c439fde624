package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * A wire-format input that is not a valid message, as the message parsers report it.
 */
public class InvalidProtocolException extends InvalidProtocolBufferException {
    public InvalidProtocolException(String description) {
        super(description);
    }

    /** A group closed by an end-group tag of another field, or not closed before the input ends. */
    public static InvalidProtocolException mismatchedEndGroup() {
        return new InvalidProtocolException("Protocol message end-group tag did not match expected tag.");
    }

    /** A tag whose wire type is none of the six defined ones. */
    public static InvalidProtocolException invalidWireType() {
        return new InvalidProtocolException("Protocol message tag had invalid wire type.");
    }
}
