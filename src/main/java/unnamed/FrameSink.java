/*
 * Declares a frame channel: send data, settings and window-update frames, flush, read the next
 * frame and check whether a stream id is known; every operation can throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface FrameSink extends FrameSinkBase {

	void sendFrame(Frame2 frame) throws ConnectionFailure, IOException;

	void sendSettings(HttpEnclosingRequest frameSettings) throws ConnectionFailure, IOException;

	void sendWindowUpdate(HttpRequestWrapper2 frameWindowUpdate) throws ConnectionFailure, IOException;

	void flush() throws IOException;

    Frame2 readFrame() throws ConnectionFailure, IOException;

	boolean hasStream(int streamId) throws IOException;
}
