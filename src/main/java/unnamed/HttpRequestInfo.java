/*
 * Read-only view of a request's method, protocol version and URI.
 */
package unnamed;

import org.apache.http.ProtocolVersion;

public interface HttpRequestInfo {

    String getMethod();

    ProtocolVersion getProtocolVersion();

    String getUri();

}
