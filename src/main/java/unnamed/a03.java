package unnamed;

/**
 * Inserts entities of type T with one statement, compiled once and reused while it is free.
 */
public abstract class a03<T> {
    public final RoomDatabase database;
    public RoomDatabase.Statement statement;
    public boolean statementInUse;

    public a03(RoomDatabase database) {
        this.database = database;
    }

    /**
     * The INSERT statement.
     */
    public abstract String e();

    /**
     * Binds the entity's values to the statement.
     */
    public abstract void i(StatementArguments statement, T entity);

    /**
     * Inserts the entity and returns its row id.
     */
    public final long j(T entity) {
        RoomDatabase.Statement stmt = acquire();
        try {
            i(stmt, entity);
            return stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }

    public final synchronized RoomDatabase.Statement acquire() {
        database.assertNotMainThread();
        if (statementInUse) {
            return database.compileStatement(e());
        }
        if (statement == null) {
            statement = database.compileStatement(e());
        }
        statementInUse = true;
        return statement;
    }

    public final synchronized void release(RoomDatabase.Statement stmt) {
        stmt.clearBindings();
        if (stmt == statement) {
            statementInUse = false;
        }
    }
}
