/*
 * Keeps long-keyed values in the table described by KeyValueSchema in the given SQLite database,
 * storing each value as a JsonValue in the value column. Reads select one value by key, and getInt
 * and getLong fall back to their default when that value is null. Writes insert or replace the row
 * for a key, and remove deletes by key.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class KeyValueStore{

    public final SQLiteDatabase database;

    public KeyValueStore(SQLiteDatabase database){
        this.database=database;
    }

    public int getInt(long key,int defaultValue){
        Long value=queryLong(key);
        // intValue keeps only the low 32 bits, so a stored 4294967297 reads back as 1.
        return value!=null?value.intValue():defaultValue;
    }

    public long getLong(long key,long defaultValue){
        Long value=queryLong(key);
        return value!=null?value:defaultValue;
    }

    public Long queryLong(long key){
        return KeyValueSchema.getTable()
                .select(database)
                .where(KeyValueSchema.keyColumn.equal(JsonValue.ofLong(key)))
                .queryLong(KeyValueSchema.valueColumn);
    }

    public String queryString(long key){
        return KeyValueSchema.getTable()
                .select(database)
                .where(KeyValueSchema.keyColumn.equal(JsonValue.ofLong(key)))
                .queryString(KeyValueSchema.valueColumn);
    }

    public final void putValue(long key,JsonValue value){
        // orReplace makes a write to a key that already has a row replace it.
        KeyValueSchema.getTable()
                .newQuery(database)
                .orReplace()
                .setValues(new EntryBuilder()
                        .putLong(KeyValueSchema.keyColumn,key)
                        .put(KeyValueSchema.valueColumn,value))
                .executeInsert();
    }

    public void putInt(long key,int value){
        // Ints are widened and stored exactly like longs, so getLong can read them back too.
        putValue(key,JsonValue.ofLong(value));
    }

    public void putLong(long key,long value){
        putValue(key,JsonValue.ofLong(value));
    }

    public void remove(long key){
        KeyValueSchema.getTable()
                .newDeleter(database)
                .where(KeyValueSchema.keyColumn.equal(key))
                .execute();
    }
}
