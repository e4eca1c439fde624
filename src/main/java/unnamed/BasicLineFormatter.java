package unnamed;

/**
 * Writes request lines, status lines and headers as they go on the wire:
 * "GET /index.html HTTP/1.1", "HTTP/1.1 200 OK" and "Host: example.org". A given buffer is
 * cleared and reused; null gets a new one.
 */
public class BasicLineFormatter implements OperatorPair {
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

    /** A header line: the name, a colon and the value, if any. */
    @Override
    public ByteBuffer2 applyFirst(ByteBuffer2 buffer, RecordId header) {
        ByteBuffer2 result = initBuffer(buffer);
        result.d(header.getName());
        result.d(": ");
        if (header.getValue() != null) {
            result.d(header.getValue());
        }
        return result;
    }

    @Override
    public ByteBuffer2 applySecond(ByteBuffer2 buffer, HttpRequestInfo line) {
        return formatRequestLine(buffer, line);
    }

    private static ByteBuffer2 initBuffer(ByteBuffer2 buffer) {
        if (buffer == null) {
            return new ByteBuffer2(64);
        }
        buffer.clear();
        return buffer;
    }
}
