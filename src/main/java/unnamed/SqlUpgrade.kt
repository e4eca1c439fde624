package unnamed

import android.database.sqlite.SQLiteDatabase

/**
 * An upgrade step that changes the schema of an open database.
 */
interface SqlUpgrade {
    fun upgrade(db: SQLiteDatabase)
}
