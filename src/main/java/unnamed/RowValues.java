/*
 * Holds one table row as an Object array indexed by each column's position in the schema, plus a
 * BitSet of the columns counted as loaded. A row starts either empty for a chosen column set or as
 * a copy of another Identifiable. Typed getters cast the stored object. bindValues writes only
 * loaded columns to a statement, and sameValuesAs compares only loaded columns against another
 * row.
 */
package unnamed;

import java.util.BitSet;

public abstract class RowValues implements Identifiable {

    public final TableSchema schema;

    public final Object[] values;

    public final BitSet loadedColumns;

    public RowValues(TableSchema schema, Column[] columns) {
        this.schema = schema;
        // Columns that do not belong to this schema are skipped rather than rejected.
        this.loadedColumns = columnsMatching(schema, columns);
        this.values = new Object[schema.getColumns().length];
    }

    public RowValues(TableSchema schema, Identifiable values) {
        this.schema = schema;
        this.loadedColumns = values.getLoadedColumns();
        this.values = new Object[schema.getColumns().length];
        // Copies the value of every schema column, including columns not marked loaded.
        for (Column col : schema.getColumns()) {
            this.values[col.getIndex()] = values.getValue(col);
        }
    }

    private static BitSet columnsMatching(TableSchema schema, Column[] columns) {
        BitSet b = new BitSet();
        for (Column c : columns) {
            if (c.belongsTo(schema)) {
                b.set(c.getIndex(), true);
            }
        }
        return b;
    }

    public final byte[] getBlob(Column c) {
        return (byte[]) getValue(c);
    }

    public final int getInt(Column c) {
        // Narrowing cast keeps only the low 32 bits: 4294967297 becomes 1.
        return (int) getLong(c);
    }

    public final Double getDouble(Column c) {
        return (Double) getValue(c);
    }

    public final long getLong(Column c) {
        Long boxedLong = getBoxedLong(c);
        // A null value reads as 0, so getLong cannot tell a missing value from zero; use
        // getBoxedLong for that.
        return boxedLong != null ? boxedLong : 0;
    }

    public final Long getBoxedLong(Column c) {
        return (Long) getValue(c);
    }

    @Override
    public final Object getValue(Column c) {
        return values[c.getIndex()];
    }

    public final String getString(Column c) {
        return (String) getValue(c);
    }

    /**
     * The value is autoboxed to Long, so bindValues later binds it with bindLong.
     */
    public final void putLong(Column c, long value) {
        putValue(c, value);
    }

    public final void putDouble(Column c, Double value) {
        putValue(c, value);
    }

    public final void putString(Column c, String value) {
        putValue(c, value);
    }

    public final void putLongObject(Column c, Long value) {
        putValue(c, value);
    }

    public final void putValue(Column c, Object value) {
        values[c.getIndex()] = value;
    }

    @Override
    public final BitSet getLoadedColumns() {
        return loadedColumns;
    }

    public final void bindValues(StatementBinder sql) {
        for (int i = 0; i < values.length; i++) {
            // The column index is also the statement's bind index, and unloaded columns are never
            // bound.
            if (!loadedColumns.get(i)) {
                continue;
            }
            Object o = values[i];
            if (o instanceof Long) {
                sql.bindLong(i, (Long) o);
            } else if (o instanceof Double) {
                sql.bindDouble(i, (Double) o);
            } else if (o instanceof byte[]) {
                sql.bindBlob(i, (byte[]) o);
            } else {
                // Every other value, null included, goes through a String cast; a type such as
                // Integer would throw ClassCastException here.
                sql.bindString(i, (String) o);
            }
        }
    }

    public final boolean sameValuesAs(Identifiable other) {
        for (int c = 0; c < values.length; c++) {
            if (!loadedColumns.get(c)) {
                continue;
            }
            Object o = values[c];
            // The other row is read through this row's schema columns at the same index.
            Object v = other.getValue(schema.getColumns()[c]);
            // Two nulls count as equal; a null on only one side does not.
            boolean same = o != null ? o.equals(v) : v == null;
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
