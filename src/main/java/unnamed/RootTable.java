/*
 * Reads a root table from a buffer set to little-endian byte order: field slot 4 holds an int
 * version, and slot 6 holds a vector of 4-byte references to nested tables.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends FlatTable {

    public static RootTable fromBuffer(ByteBuffer _bb) {
        return initFrom(_bb, new RootTable());
    }

    public static RootTable initFrom(ByteBuffer _bb, RootTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is an offset relative to that position, e.g. position 8
        // holding 12 places the table at 20.
        return obj.wrapAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public RootTable wrapAt(int _i, ByteBuffer _bb) {
        initAt(_i, _bb);
        return this;
    }

    public void initAt(int _i, ByteBuffer _bb) {
        init(_i, _bb);
    }

    public FlatTableReader lookupVectorItem(final FlatTableReader reader, int j) {
        int o = offset(6);
        // Each element is 4 bytes wide; indirect follows its stored offset to the element table.
        // An absent field returns null.
        return o != 0 ? reader.wrap(indirect(vector(o) + j * 4), this.buffer) : null;
    }

    public int getItemCount() { int o = offset(6); return o != 0 ? vectorLength(o) : 0; }

    public int getVersion() { int o = offset(4); return o != 0 ? this.buffer.getInt(o + offsetBase) : 0; }
}
