package unnamed;

import java.nio.ByteBuffer;

/**
 * A buffer handed out by a BufferAllocator, wrapping the NIO buffer that holds its bytes.
 */
public final class AllocatedBuffer {
    private final ByteBuffer buffer;

    private AllocatedBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static AllocatedBuffer wrap(ByteBuffer buffer) {
        if (buffer == null) {
            throw new NullPointerException("buffer");
        }
        return new AllocatedBuffer(buffer);
    }

    public ByteBuffer nioBuffer() {
        return buffer;
    }
}
