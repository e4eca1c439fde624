/*
 * Reads a table query as one cursor, one page at a time: the first page is queried at
 * construction, and moveToNext closes each exhausted page and queries the next one. getCount runs
 * a separate count(*) query, so it reports all matching rows, not just the loaded page.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import unnamed.Logger.log

/**
 * The [PaginatedCursor] class hides the fact that the cursor is made up from multiple underlying
 * cursors, one per loaded page.
 */
internal class PaginatedCursor(
    private val database: SQLiteDatabase,
    private val table: String,
    private var columns: Array<String>,
    private var selection: String?,
    private var selectionArgs: Array<String>?,
    private var groupBy: String?,
    private var orderBy: String?
) : DelegatingCursor() {

    override var delegate: Cursor = queryPage()

    override fun getCount(): Int = database.query(
            table,
            arrayOf("count(*)"),
            selection,
            selectionArgs,
            groupBy,
            null,
            orderBy,
            null
        )
            .use { cursor ->
                if (cursor != null) {
                    cursor.moveToNext()
                    cursor.getInt(0)
                } else {
                    0
                }
            }

    override fun moveToNext(): Boolean {
        if (delegate.moveToNext()) {
            return true
        } else {
            val count = delegate.count
            delegate.close()
            // A page shorter than windowSize means the query has run out of rows, so no further
            // page is fetched; a full page may still be followed by an empty one.
            if (count < windowSize) {
                log("PaginatedCursor", "No pages left")
                return false
            } else {
                offset += windowSize
            }
            log("PaginatedCursor", "loading next page, offset %d", offset)
            delegate = queryPage()
            log("PaginatedCursor", "page loaded, size %d", delegate.count)
            return delegate.moveToNext()
        }
    }

    /**
     * The limit "offset, windowSize" is SQLite's skip-then-take form, so offset 20 with windowSize
     * 10 returns rows 21 to 30.
     */
    private fun queryPage(): Cursor = database.query(
        table,
        columns,
        selection,
        selectionArgs,
        groupBy,
        null,
        orderBy,
        "$offset, $windowSize"
    )
}
