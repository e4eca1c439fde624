package unnamed;

import java.io.Serializable;
import org.apache.http.ProtocolVersion;
import org.apache.http.util.Args;

/**
 * Basic implementation of a status line.
 */
public class BasicStatusLine implements ProtocolInfo, Cloneable, Serializable {

    /** The protocol version. */
    public final ProtocolVersion protocolVersion;

    /** The status code. */
    public final int statusCode;

    /** The reason phrase. */
    public final String reasonPhrase;

    /**
     * Creates a new status line with the given version, status, and reason.
     *
     * @param version    the protocol version of the response
     * @param statusCode the status code of the response
     * @param reasonPhrase  the reason phrase to the status code, or {@code null}
     */
    public BasicStatusLine(final ProtocolVersion version,
                            final int statusCode, final String reasonPhrase) {
        super();
        // A null version is rejected, and the status code must not be negative; the reason phrase
        // may be null.
        this.protocolVersion = Args.notNull(version, "Version");
        this.statusCode = Args.notNegative(statusCode, "Status code");
        this.reasonPhrase = reasonPhrase;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public int getVersionCode() {
        // This returns the status code.
        return statusCode;
    }

    @Override
    public String getAgentName() {
        // This returns the reason phrase, which may be null.
        return reasonPhrase;
    }


    @Override
    public String toString() {
        // Passes a null buffer to the formatter and converts the result to text.
        return BasicLineFormatter.INSTANCE.formatStatusLine(null, this).toString();
    }

    /** Clones this object. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the field references as they are.
        return super.clone();
    }

}
