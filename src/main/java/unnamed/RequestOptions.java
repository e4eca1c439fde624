package unnamed;

import org.apache.http.ProtocolVersion;

/**
 * A request as a message: its protocol version and its request line.
 */
public interface RequestOptions {
    ProtocolVersion getProtocolVersion();

    HttpRequestInfo getRequestLine();
}
