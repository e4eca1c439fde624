/*
 * Reads fields of a table laid out in a ByteBuffer through a vtable of 16-bit slot offsets. init
 * must run first to find the vtable from the table position; offset, vector and vectorLength then
 * turn slots and relative offsets into absolute buffer positions.
 */
package unnamed;

import java.nio.ByteBuffer;

public class FlatTable {
    public ByteBuffer buffer;
    public int vtableStart;
    public int vtableLength;
    public int offsetBase;
    public DefaultProvider defaultValues = DefaultProvider.getInstance();

    public int indirect(int offset) {
        return offset + this.buffer.getInt(offset);
    }

    public int offset(int vtableOffset) {
        // A slot past the vtable's length reads as 0, which marks the field as absent.
        return vtableOffset < this.vtableLength ? this.buffer.getShort(this.vtableStart + vtableOffset) : 0;
    }

    public void init(int position, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.offsetBase = position;
            // The table begins with a signed 32-bit distance back to its vtable, so the vtable
            // lies at position minus that value.
            this.vtableStart = position - byteBuffer.getInt(position);
            this.vtableLength = this.buffer.getShort(this.vtableStart);
        } else {
            this.offsetBase = 0;
            this.vtableStart = 0;
            this.vtableLength = 0;
        }
    }

    public int vector(int offset) {
        offset += this.offsetBase;
        // Adds 4 to step over the 32-bit element count stored before the vector's elements.
        return offset + this.buffer.getInt(offset) + 4;
    }

    public int vectorLength(int offset) {
        offset += this.offsetBase;
        offset += this.buffer.getInt(offset);
        return this.buffer.getInt(offset);
    }
}
