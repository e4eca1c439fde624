package unnamed;

/**
 * Writes request and status lines as they go on the wire: "GET /index.html HTTP/1.1" and
 * "HTTP/1.1 200 OK". A given buffer is cleared and reused; null gets a new one.
 */
public class BasicLineFormatter {
    public static final BasicLineFormatter INSTANCE = new BasicLineFormatter();

    public ByteBuffer2 formatRequestLine(ByteBuffer2 buffer, HttpRequestInfo line) {
        ByteBuffer2 result = initBuffer(buffer);
        result.d(line.getMethod());
        result.d(" ");
        result.d(line.getUri());
        result.d(" ");
        result.d(line.getProtocolVersion().toString());
        return result;
    }

    /** The version, the status code and, when there is one, the reason phrase. */
    public ByteBuffer2 formatStatusLine(ByteBuffer2 buffer, ProtocolInfo line) {
        ByteBuffer2 result = initBuffer(buffer);
        result.d(line.getProtocolVersion().toString());
        result.d(" ");
        result.d(Integer.toString(line.getVersionCode()));
        if (line.getAgentName() != null) {
            result.d(" ");
            result.d(line.getAgentName());
        }
        return result;
    }

    private static ByteBuffer2 initBuffer(ByteBuffer2 buffer) {
        if (buffer == null) {
            return new ByteBuffer2(64);
        }
        buffer.clear();
        return buffer;
    }
}
