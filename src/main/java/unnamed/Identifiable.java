package unnamed;

import java.util.BitSet;

/**
 * A row whose values are read by column; getLoadedColumns marks, by column index, the columns of
 * its table that it holds.
 */
public interface Identifiable {
    Object getValue(Column column);

    BitSet getLoadedColumns();
}
