/*
 * Buffers HTTP session input from a socket and records whether the last read reached the end of
 * the stream.
 */
package unnamed;

import org.apache.http.impl.io.AbstractSessionInputBuffer;
import org.apache.http.io.EofSensor;
import org.apache.http.params.HttpParams;
import org.apache.http.util.Args;

import java.io.IOException;
import java.net.Socket;

/**
 * Session input buffer bound to a {@link Socket}.
 */
@Deprecated
public class SocketBoundInputBuffer extends AbstractSessionInputBuffer implements EofSensor {

    public final Socket socket;

    public boolean endOfStream;

    public SocketBoundInputBuffer(
            final Socket socket,
            final int buffersize,
            final HttpParams params) throws IOException {
        super();
        Args.notNull(socket, "Socket");
        this.socket = socket;
        this.endOfStream = false;
        // A negative size falls back to the socket's receive buffer size, and any size under 1024
        // is raised to 1024. For example, -1 with a 512-byte receive buffer gives 1024.
        int n = buffersize;
        if (n < 0) {
            n = socket.getReceiveBufferSize();
        }
        if (n < 1024) {
            n = 1024;
        }
        init(socket.getInputStream(), n, params);
    }

    @Override
    public int fillBuffer() throws IOException {
        final int i = super.fillBuffer();
        // Reflects only the latest fill, so a later successful fill clears it.
        this.endOfStream = i == -1;
        return i;
    }

    @Override
    public boolean isDataAvailable(final int timeout) throws IOException {
        boolean result = hasBufferedData();
        if (!result) {
            // The old timeout is restored in finally, so it is reset even when the wait times out
            // and fillBuffer throws. A timeout of 0 waits with no limit.
            final int oldtimeout = this.socket.getSoTimeout();
            try {
                this.socket.setSoTimeout(timeout);
                fillBuffer();
                result = hasBufferedData();
            } finally {
                this.socket.setSoTimeout(oldtimeout);
            }
        }
        return result;
    }

    @Override
    public boolean isEof() {
        return this.endOfStream;
    }
}
