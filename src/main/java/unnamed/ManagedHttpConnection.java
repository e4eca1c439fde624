/*
 * HTTP client connection that carries a string id and a thread-safe attribute map, and serves as
 * its own HttpContext. Once shutdown is called, the volatile flag makes any later bindSocket close
 * the given socket and throw InterruptedIOException instead of binding it. getSslSession exposes
 * the TLS session only while an SSLSocket is bound.
 */
package unnamed;

import org.apache.http.entity.ContentLengthStrategy;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * HTTP connection with an id and its own attributes that refuses to bind sockets once shut down.
 */
public class ManagedHttpConnection extends BufferedHttpClientConnection implements Connection, HttpContext {

    public final String id;
    /**
     * Because this is a ConcurrentHashMap, setAttribute with a null value throws
     * NullPointerException.
     */
    public final Map<String, Object> attributes;

    /**
     * Volatile so that a shutdown on one thread is seen by bindSocket on another.
     */
    public volatile boolean shutdownRequested;

    public ManagedHttpConnection(
            final String id,
            final int buffersize,
            final int fragmentSizeHint,
            final CharsetDecoder chardecoder,
            final CharsetEncoder charencoder,
            final MessageConstraints constraints,
            final ContentLengthStrategy incomingContentStrategy,
            final ContentLengthStrategy outgoingContentStrategy,
            final PresenterFactory<HttpRequestWrapper2> requestWriterFactory,
            final MessageParserFactory<Frame2> responseParserFactory) {
        super(buffersize, fragmentSizeHint, chardecoder, charencoder,
                constraints,
                incomingContentStrategy, outgoingContentStrategy,
                requestWriterFactory, responseParserFactory);
        this.id = id;
        this.attributes = new ConcurrentHashMap<>();
    }

    @Override
    public SSLSession getSslSession() {
        final Socket socket = super.getSocket();
        // Returns null both for a plain socket and when no socket is bound, since instanceof is
        // false for null.
        return socket instanceof SSLSocket ? ((SSLSocket) socket).getSession() : null;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public Object getAttribute(final String id) {
        return this.attributes.get(id);
    }

    @Override
    public void setAttribute(final String id, final Object obj) {
        this.attributes.put(id, obj);
    }

    @Override
    public Socket getSocket() {
        return super.getSocket();
    }

    @Override
    public void shutdown() throws IOException {
        // The flag is set before the parent shutdown runs, so a bind arriving during shutdown is
        // already refused.
        this.shutdownRequested = true;
        super.shutdown();
    }

    @Override
    public void bindSocket(final Socket socket) throws IOException {
        if (this.shutdownRequested) {
            // The socket is closed here because it is refused rather than handed to the
            // connection.
            socket.close();
            throw new InterruptedIOException("Connection already shutdown");
        }
        super.bindSocket(socket);
    }

}
