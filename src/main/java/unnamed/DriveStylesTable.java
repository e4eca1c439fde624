/*
 * Declares the columns of the "mi_drive_styles" table, each registered on one shared
 * TableSchema.Builder, and builds the schema from that builder. getSchema and table both return
 * the same built instance.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DriveStylesTable {

    /**
     * Each column field below adds itself to this builder when its initializer runs, so the field
     * order here is the order the builder receives the columns.
     */
    public static final TableSchema.Builder tableBuilder = new TableSchema.Builder("mi_drive_styles");

    public static final Column idColumn = tableBuilder.addAutoIncrementPrimaryKey("id");

    public static final Column typeColumn = tableBuilder.addNotNullInteger("type");

    public static final Column positionColumn = tableBuilder.addNotNullInteger("position");

    public static final Column flagsColumn = tableBuilder.addNotNullInteger("flags");

    public static final Column nameColumn = tableBuilder.addText("name");

    public static final Column languageColumn = tableBuilder.addText("language");

    public static final Column titleFontColumn = tableBuilder.addText("title_font");

    public static final Column titleColorColumn = tableBuilder.addNotNullInteger("title_color");

    public static final Column titleSizeColumn = tableBuilder.addReal("title_size");

    public static final Column titleLineHeightColumn = tableBuilder.addReal("title_line_height");

    public static final Column textFontColumn = tableBuilder.addText("text_font");

    public static final Column textColorColumn = tableBuilder.addNotNullInteger("text_color");

    public static final Column textSizeColumn = tableBuilder.addReal("text_size");

    public static final Column textLineHeightColumn = tableBuilder.addReal("text_line_height");

    public static final Column backgroundColumn = tableBuilder.addNotNullInteger("background");

    /**
     * Static fields initialize in textual order, so build runs only after every column above has
     * been added; a new column field must be declared above this line.
     */
    public static final TableSchema schema = tableBuilder.build();

    public static TableSchema getSchema() {
        return schema;
    }

    public static SelectQuery createTable(SQLiteDatabase database) {
        // Passes the database to the built schema's newCounter and returns that result unchanged.
        return getSchema().newCounter(database);
    }

    public static TableSchema table() {
        return schema;
    }
}
