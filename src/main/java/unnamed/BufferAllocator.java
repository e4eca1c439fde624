/*
 * Abstracts how direct buffers are obtained; the shared unpooled instance allocates a fresh direct
 * ByteBuffer of the requested capacity on every call and wraps it.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BufferAllocator {
    private static final BufferAllocator UNPOOLED = new BufferAllocator() {
        @Override
        public AllocatedBuffer allocateDirectBuffer(int capacity) {
            return AllocatedBuffer.wrap(ByteBuffer.allocateDirect(capacity));
        }
    };

    public static BufferAllocator unpooled() {
        return UNPOOLED;
    }

    public abstract AllocatedBuffer allocateDirectBuffer(int capacity);
}
