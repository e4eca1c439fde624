/*
 * Buffered output over a socket's stream. A negative size takes the socket's send buffer size, and
 * any result under 1024 is raised to 1024; for example, -1 with a 512-byte send buffer gives 1024.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import org.apache.http.util.Args;

@Deprecated
public class SocketOutputBuffer extends BufferedOutput {

    public SocketOutputBuffer(
            final Socket socket,
            int buffersize,
            final KeyValueBundle params) throws IOException {
        super();
        Args.notNull(socket, "Socket");
        if (buffersize < 0) {
            buffersize = socket.getSendBufferSize();
        }
        if (buffersize < 1024) {
            buffersize = 1024;
        }
        init(socket.getOutputStream(), buffersize, params);
    }

}
