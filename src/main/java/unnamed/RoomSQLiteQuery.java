package unnamed;

import android.database.sqlite.SQLiteProgram;

/**
 * A query with its arguments, kept until the query is run and then bound to the compiled
 * program.
 */
public final class RoomSQLiteQuery implements StatementArguments {
    public final String sql;
    public final Object[] args;

    public RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    /**
     * A query for the SQL with room for argCount arguments.
     */
    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    @Override
    public void bindNull(int index) {
        args[index - 1] = null;
    }

    @Override
    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        args[index - 1] = value;
    }

    public void bindTo(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Long) {
                program.bindLong(i + 1, (Long) arg);
            } else {
                program.bindString(i + 1, (String) arg);
            }
        }
    }

    /**
     * Drops the arguments, so nothing of them outlives the query.
     */
    public void release() {
        java.util.Arrays.fill(args, null);
    }
}
