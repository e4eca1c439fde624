package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One compiled statement of createQuery, shared by its users: acquire hands out the cached
 * statement while nobody holds it, else a new one, and release gives the cached one back.
 */
abstract class SharedStatement(private val database: w99) {
    private val lock = AtomicBoolean(false)
    private val statement: w99.Statement by lazy { createNewStatement() }

    abstract fun createQuery(): String

    private fun createNewStatement(): w99.Statement = database.compileStatement(createQuery())

    fun acquire(): w99.Statement = if (lock.compareAndSet(false, true)) statement else createNewStatement()

    fun release(statement: w99.Statement) {
        if (statement === this.statement) {
            lock.set(false)
        }
    }
}
