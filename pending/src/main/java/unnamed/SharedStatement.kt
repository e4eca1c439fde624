package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One compiled statement of createQuery, shared by its users: acquire hands out the cached
 * statement while nobody holds it, else a new one, and release gives the cached one back.
 */
abstract class SharedStatement(private val database: Database) {
    private val lock = AtomicBoolean(false)
    private val statement: SqlStatement by lazy { createNewStatement() }

    abstract fun createQuery(): String

    private fun createNewStatement(): SqlStatement = database.compileStatement(createQuery())

    fun acquire(): SqlStatement = if (lock.compareAndSet(false, true)) statement else createNewStatement()

    fun release(statement: SqlStatement) {
        if (statement === this.statement) {
            lock.set(false)
        }
    }
}
