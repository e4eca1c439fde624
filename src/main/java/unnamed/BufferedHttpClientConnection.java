package unnamed;

import org.apache.http.entity.ContentLengthStrategy;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.http.util.Args;

/**
 * An HTTP client connection over a socket, with the buffer sizes, charset coders, message limits,
 * content length strategies and message writer and parser factories that it exchanges messages
 * with. Shutting it down closes the socket at once, dropping what is unsent.
 */
public class BufferedHttpClientConnection {
    public final int bufferSize;
    public final int fragmentSizeHint;
    public final CharsetDecoder charDecoder;
    public final CharsetEncoder charEncoder;
    public final MessageConstraints constraints;
    public final ContentLengthStrategy incomingContentStrategy;
    public final ContentLengthStrategy outgoingContentStrategy;
    public final PresenterFactory<HttpRequestWrapper2> requestWriterFactory;
    public final MessageParserFactory<Frame2> responseParserFactory;
    public final AtomicReference<Socket> socketHolder = new AtomicReference<>();

    public BufferedHttpClientConnection(int bufferSize, int fragmentSizeHint, CharsetDecoder charDecoder,
            CharsetEncoder charEncoder, MessageConstraints constraints, ContentLengthStrategy incomingContentStrategy,
            ContentLengthStrategy outgoingContentStrategy, PresenterFactory<HttpRequestWrapper2> requestWriterFactory,
            MessageParserFactory<Frame2> responseParserFactory) {
        Args.check(bufferSize > 0, "Buffer size may not be negative or zero");
        this.bufferSize = bufferSize;
        this.fragmentSizeHint = fragmentSizeHint;
        this.charDecoder = charDecoder;
        this.charEncoder = charEncoder;
        this.constraints = constraints != null ? constraints : MessageConstraints.DEFAULT;
        this.incomingContentStrategy = incomingContentStrategy;
        this.outgoingContentStrategy = outgoingContentStrategy;
        this.requestWriterFactory = requestWriterFactory;
        this.responseParserFactory = responseParserFactory;
    }

    public void bindSocket(Socket socket) throws IOException {
        Args.notNull(socket, "Socket");
        socketHolder.set(socket);
    }

    public Socket getSocket() {
        return socketHolder.get();
    }

    public void shutdown() throws IOException {
        Socket socket = socketHolder.getAndSet(null);
        if (socket != null) {
            try {
                socket.setSoLinger(true, 0);
            } catch (IOException ignore) {
                // the socket is closed below either way
            } finally {
                socket.close();
            }
        }
    }
}
