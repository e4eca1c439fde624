package unnamed;

import org.apache.http.util.CharArrayBuffer;

/**
 * Writes request and status lines as they go on the wire: "GET /index.html HTTP/1.1" and
 * "HTTP/1.1 200 OK". A given buffer is cleared and reused; null gets a new one.
 */
public class BasicLineFormatter {
    public static final BasicLineFormatter INSTANCE = new BasicLineFormatter();

    public CharArrayBuffer formatRequestLine(CharArrayBuffer buffer, HttpRequestInfo line) {
        CharArrayBuffer result = initBuffer(buffer);
        result.append(line.getMethod());
        result.append(' ');
        result.append(line.getUri());
        result.append(' ');
        result.append(line.getProtocolVersion().toString());
        return result;
    }

    /** The version, the status code and, when there is one, the reason phrase. */
    public CharArrayBuffer formatStatusLine(CharArrayBuffer buffer, ProtocolInfo line) {
        CharArrayBuffer result = initBuffer(buffer);
        result.append(line.getProtocolVersion().toString());
        result.append(' ');
        result.append(Integer.toString(line.getVersionCode()));
        if (line.getAgentName() != null) {
            result.append(' ');
            result.append(line.getAgentName());
        }
        return result;
    }

    private static CharArrayBuffer initBuffer(CharArrayBuffer buffer) {
        if (buffer == null) {
            return new CharArrayBuffer(64);
        }
        buffer.clear();
        return buffer;
    }
}
