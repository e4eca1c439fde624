/*
 * Reports an HTTP protocol version, an agent name and a numeric version code.
 */
package unnamed;

import org.apache.http.ProtocolVersion;

public interface ProtocolInfo {
    ProtocolVersion getProtocolVersion();

    String getAgentName();

    int getVersionCode();
}
