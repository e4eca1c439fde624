package unnamed;

/**
 * Read-only access to a protocol version, an agent name and a version code.
 */
public interface ProtocolInfo {
    ProtocolVersion getProtocolVersion();

    String getAgentName();

    int getVersionCode();
}
