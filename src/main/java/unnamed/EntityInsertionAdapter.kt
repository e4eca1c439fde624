package unnamed

abstract class EntityInsertionAdapter<T>(database: RoomDatabase) :
        SharedStatement(database) {

    /**
     * Binds the entity into the shared statement, executes it and returns the statement's result.
     *
     * @param entity The entity to bind
     * @return The value returned by the executed statement
     */
    fun insertAndReturnId(entity: T): Long {
        // The statement is acquired outside the try, so release runs only for a statement that was
        // actually obtained.
        val stmt = acquire()
        try {
            bind(stmt, entity)
            return stmt.executeInsert()
        } finally {
            // Released in finally so that a throwing bind or executeInsert still returns the
            // shared statement.
            release(stmt)
        }
    }

    /**
     * Binds the entity's values into the statement.
     *
     * @param statement The statement to bind the values to.
     * @param entity    The entity of which values are to be bound in the `statement`.
     */
    abstract fun bind(statement: RoomDatabase.Statement, entity: T)

}
