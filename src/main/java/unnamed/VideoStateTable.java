package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The saved playback state of each video, one row per video URI: where it stood, the trimmed range
 * and the slow-motion factor.
 */
public final class VideoStateTable {
    public static final TableSchema.Builder schemaBuilder = new TableSchema.Builder("video_state");
    public static final Column VIDEO_URI = schemaBuilder.addTextPrimaryKey("video_uri");
    public static final Column POSITION = schemaBuilder.addInteger("position");
    public static final Column RANGE_START = schemaBuilder.addReal("range_start");
    public static final Column RANGE_END = schemaBuilder.addReal("range_end");
    public static final Column SLOW_FACTOR = schemaBuilder.addInteger("slow_factor");
    public static final TableSchema table = schemaBuilder.build();

    private VideoStateTable() {
    }

    public static TableSchema table() {
        return table;
    }

    /** An insert that is given its database last: insert().using(db). */
    public static Inserter insert() {
        return table::newQuery;
    }

    public static SelectQuery select(SQLiteDatabase database) {
        return table.select(database);
    }

    public interface Inserter {
        InsertBuilder using(SQLiteDatabase database);
    }
}
