package unnamed;

import android.database.Cursor;

import java.util.BitSet;

/**
 * One result row read by position: the projection names the columns that a query selects, and
 * apply copies the cursor's current row into a new record of the same class. Without a
 * projection, a table's schema gives all its columns.
 */
public class BaseQuery<T> implements ThrowingFunction<Cursor, T>, Identifiable, Cloneable {
    public final TableSchema schema;
    public final Column[] projection;
    public Object[] values;

    public BaseQuery(Column[] projection) {
        this(null, projection);
    }

    public BaseQuery(TableSchema schema, Column[] projection) {
        this.schema = schema;
        this.projection = (projection == null || projection.length == 0) && schema != null ? schema.getColumns() : projection;
        this.values = new Object[this.projection.length];
    }

    public final Column[] projection() {
        return projection;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T apply(Cursor cursor) throws Exception {
        BaseQuery<T> row = (BaseQuery<T>) clone();
        row.values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    row.values[i] = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row.values[i] = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    row.values[i] = cursor.getString(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    row.values[i] = cursor.getBlob(i);
                    break;
                default:
                    row.values[i] = null;
            }
        }
        return (T) row;
    }

    /** This row, read by position through getLong(int), for joined columns that have no getter. */
    public final BaseQuery<T> getCursor() {
        return this;
    }

    /** The value of the index-th column of the projection, 0 when null. */
    public final long getLong(int index) {
        Object value = values[index];
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0L : Long.valueOf(value.toString());
    }

    /**
     * The value read for the column, or null when the row has none or the query did not select it.
     */
    @Override
    public final Object getValue(Column column) {
        for (int i = 0; i < projection.length; i++) {
            if (projection[i] == column) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * The table columns that the projection selects, by column index.
     */
    @Override
    public final BitSet getLoadedColumns() {
        BitSet loaded = new BitSet();
        for (Column column : projection) {
            if (column.getIndex() >= 0) {
                loaded.set(column.getIndex());
            }
        }
        return loaded;
    }

    public final Long getNullableLong(Column column) {
        Object value = getValue(column);
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : value == null ? null : Long.valueOf(value.toString());
    }

    /**
     * Null reads as 0.
     */
    public final long getLong(Column column) {
        Long value = getNullableLong(column);
        return value != null ? value : 0L;
    }

    public final int getInt(Column column) {
        return (int) getLong(column);
    }

    public final Double getDouble(Column column) {
        Object value = getValue(column);
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : value == null ? null : Double.valueOf(value.toString());
    }

    public final String getString(Column column) {
        Object value = getValue(column);
        return value == null ? null : value instanceof byte[] ? new String((byte[]) value) : value.toString();
    }

    public final byte[] getBlob(Column column) {
        Object value = getValue(column);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /**
     * The short forms of the getters above that some rows read through: f0 an int, g0 a long, i0
     * a long or null, j0 a string.
     */
    public final int f0(Column column) {
        return getInt(column);
    }

    public final long g0(Column column) {
        return getLong(column);
    }

    public final Long i0(Column column) {
        return getNullableLong(column);
    }

    public final String j0(Column column) {
        return getString(column);
    }
}
