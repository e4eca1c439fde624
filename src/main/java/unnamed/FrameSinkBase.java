package unnamed;

import java.io.IOException;

/**
 * The common type of frame sinks and network endpoints: a connection that Creator makes for an
 * object, open until it is closed.
 */
public interface FrameSinkBase {
    void close() throws IOException;

    boolean isOpen();
}
