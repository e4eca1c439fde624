package unnamed;

import java.io.Serializable;
import org.apache.http.util.Args;

/**
 * A protocol's name with its major and minor version, such as HTTP/1.1. Versions are equal when
 * all three parts are.
 */
public class ProtocolVersion implements Serializable {
    public final String protocol;
    public final int major;
    public final int minor;

    public ProtocolVersion(String protocol, int major, int minor) {
        this.protocol = Args.notNull(protocol, "Protocol name");
        this.major = major;
        this.minor = minor;
    }

    /** This protocol at another version; the same instance when the version is this one. */
    public ProtocolVersion forVersion(int major, int minor) {
        if (major == this.major && minor == this.minor) {
            return this;
        }
        return new ProtocolVersion(this.protocol, major, minor);
    }

    /**
     * Whether this version is the same protocol at most as new as the other, e.g. HTTP/1.0 is at
     * most HTTP/1.0 but HTTP/1.1 is not.
     */
    public final boolean h(ProtocolVersion version) {
        if (version == null || !protocol.equals(version.protocol)) {
            return false;
        }
        int delta = major - version.major;
        return (delta != 0 ? delta : minor - version.minor) <= 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtocolVersion)) {
            return false;
        }
        ProtocolVersion other = (ProtocolVersion) obj;
        return protocol.equals(other.protocol) && major == other.major && minor == other.minor;
    }

    @Override
    public final int hashCode() {
        return protocol.hashCode() ^ (major * 100000) ^ minor;
    }

    @Override
    public String toString() {
        return protocol + '/' + major + '.' + minor;
    }
}
