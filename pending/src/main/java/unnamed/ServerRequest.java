/*
 * Reads one line from an HttpConnection into a reusable 128-byte buffer, parses it as a status
 * line with lineParser, and turns the parsed ProtocolInfo into a Frame2 through the response
 * converter.
 */
package unnamed;

import java.io.IOException;

public class ServerRequest extends BaseRequest<Frame2> {

    public final ByteBuffer2 buffer;
    public final ConnectionFactory responseConverter;

    public ServerRequest(HttpConnection httpConnection, RequestConfig requestConfig, ConnectionFactory responseConverter, MessageConstraints messageConstraints){
        super(httpConnection, requestConfig, messageConstraints);
        // A null converter falls back to StatusLineFactory.DEFAULT, so responseConverter is never
        // null.
        this.responseConverter = responseConverter != null? responseConverter: StatusLineFactory.DEFAULT;
        this.buffer = new ByteBuffer2(128);
    }

    @Override
    public Frame2 readResponse(HttpConnection httpConnection) throws IOException, ConnectionFailure, ValidationException {
        // The buffer is shared across calls, so it is cleared before each read.
        this.buffer.clear();
        int bytesRead = httpConnection.readLine(this.buffer);
        // -1 means the stream ended before any line arrived, which is reported as
        // NoResponseException.
        if (bytesRead == -1) {
            throw new NoResponseException("The target server failed to respond");
        }
        TextRange2 cursor = new TextRange2(0, this.buffer.length());
        ProtocolInfo protocolInfo = lineParser.parseStatusLine(this.buffer, cursor);
        return responseConverter.create(protocolInfo, null);
    }
}
