/*
 * Collects column keys and their values in two parallel lists that always grow together, so the
 * value at index i belongs to the key at index i. The typed put methods wrap the raw value in a
 * JsonValue first, and callers read pairs back by position through getKey, getValue and size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class EntryBuilder {
    public final ArrayList<Column> keys = new ArrayList<>();
    public final ArrayList<PrettyPrintable> values = new ArrayList<>();

    public Column getKey(int i) {
        return keys.get(i);
    }

    public EntryBuilder putLong(Column key, long value) {
        return put(key, JsonValue.ofLong(value));

    }

    /**
     * The mapper turns the key itself into its value expression.
     */
    public EntryBuilder putComputed(Column key, Mapper<Column, SqlExpression> mapper) {
        return put(key, mapper.apply(key));

    }

    public EntryBuilder put(Column key, SqlExpression value) {
        keys.add(key);
        values.add(value);
        return this;
    }

    /**
     * Adds to both lists, so the pairing by index still holds.
     */
    public EntryBuilder putRaw(Column key, SelectQuery value) {
        keys.add(key);
        values.add(value);
        return this;
    }

    public EntryBuilder putNumber(Column key, Number value) {
        return put(key, JsonValue.ofNumber(value));
    }

    public EntryBuilder putString(Column key, String value) {
        return put(key, JsonValue.ofString(value));
    }

    public EntryBuilder putBytes(Column key, byte[] value) {
        return put(key, JsonValue.ofBytes(value));
    }

    /**
     * Each key gets a value made from its own column index, so both lists keep the same length.
     */
    public EntryBuilder addAll(Column[] keys) {
        Collections.addAll(this.keys, keys);
        for (Column key : keys) {
            values.add(JsonValue.ofCachedInt(key.getIndex()));
        }
        return this;
    }

    public int size() {
        return keys.size();
    }

    public PrettyPrintable getValue(int i) {
        return values.get(i);
    }
}
