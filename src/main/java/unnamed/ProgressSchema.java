package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The ad_history table that UpgradeV25 creates: one row per ad shown, with its type, the time it
 * was displayed and the time it was closed.
 */
public final class ProgressSchema {

    public static final TableSchema.Builder TABLE = new TableSchema.Builder("ad_history");

    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("id");
    public static final Column TYPE = TABLE.addNotNullInteger("type");
    public static final Column MEDIA_ID = TABLE.addNotNullInteger("display_time");
    public static final Column ENTRY_KEY = TABLE.addNotNullInteger("close_time");
    public static final TableSchema SCHEMA = TABLE.build();

    private ProgressSchema() {
    }

    public static TableSchema builder() {
        return SCHEMA;
    }

    /** A count of the rows that a condition picks: forDatabase(db).query(condition).count(). */
    public static Query forDatabase(SQLiteDatabase database) {
        return condition -> SCHEMA.select(database).where(condition);
    }

    public interface Query {
        SelectQuery query(SqlExpression condition);
    }
}
