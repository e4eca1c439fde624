package unnamed;

/**
 * The arguments of an SQL statement or query, bound by their 1-based index.
 */
public interface StatementArguments {

    /**
     * Binds null.
     */
    void bindNull(int index);

    /**
     * Binds a string.
     */
    void bindString(int index, String value);

    /**
     * Binds a long.
     */
    void bindLong(int index, long value);
}
