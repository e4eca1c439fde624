package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One compiled statement of createQuery, shared by its users: acquire hands out the cached
 * statement while nobody holds it, else a new one, and release gives the cached one back.
 */
abstract class SharedStatement(private val database: RoomDatabase) {
    private val lock = AtomicBoolean(false)
    private val statement: RoomDatabase.Statement by lazy { createNewStatement() }

    abstract fun createQuery(): String

    private fun createNewStatement(): RoomDatabase.Statement = database.compileStatement(createQuery())

    fun acquire(): RoomDatabase.Statement = if (lock.compareAndSet(false, true)) statement else createNewStatement()

    fun release(statement: RoomDatabase.Statement) {
        if (statement === this.statement) {
            lock.set(false)
        }
    }
}
