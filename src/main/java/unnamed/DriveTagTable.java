/*
 * Schema for the mi_drive_tags table. Each row ties a name and normalized name to a drive id, and
 * rows are removed by cascade along with their drive. Columns are added to one shared builder in
 * static-initializer order.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class DriveTagTable {

    public static final TableSchema.Builder builder = new TableSchema.Builder("mi_drive_tags");
    public static final Column idColumn = builder.addAutoIncrementPrimaryKey("id");
    public static final Column driveIdColumn = builder.addInteger("mi_drive_id", ColumnSet.ID, ReferenceAction.CASCADE);
    public static final Column flagsColumn = builder.addNotNullInteger("flags");
    public static final Column normalizedNameColumn = builder.addText("normalized_name");
    public static final Column nameColumn = builder.addText("name");
    /**
     * Static fields initialize in textual order, so build() runs after every column is added.
     * Moving this line up would build the table before the columns exist.
     */
    public static final TableSchema table = builder.build();

    public static SqlJoin getCreateStatement() {
        // Joins TagTable rows whose normalized name equals this table's normalized_name.
        return new SqlJoin(TagTable.getTable(), TagTable.tagNormalizedName.equal(normalizedNameColumn));
    }

    public static SelectQuery compileQuery(SQLiteDatabase db) {
        return table.newCounter(db);
    }

    public static TableSchema getTable() {
        return table;
    }

    public static TableSchema table() {
        return table;
    }
}
