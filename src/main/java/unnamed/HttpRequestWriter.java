/*
 * Writes only the request line of a wrapped request: lineBuffer is filled through the inherited
 * lineFormatter and then handed to sessionBuffer, so that order matters.
 */
package unnamed;

import java.io.IOException;

public class HttpRequestWriter extends BaseRequestWriter<HttpRequestWrapper> {

    public HttpRequestWriter(final MessageWriter messageWriter,final OperatorPair operatorPair) {
        super(messageWriter, operatorPair);
    }


    @Override
    public void write(final HttpRequestWrapper wrapper) throws IOException {
        lineFormatter.applySecond(lineBuffer, wrapper.getRequestLine());
        sessionBuffer.writeMessage(lineBuffer);
    }
}
